/*
 * Scales an image with integer arithmetic and keeps its aspect ratio.
 */
package selletec.util;

import java.awt.Image;

import landevan.logical.LineDirection;

/**
 * 縮小画像を作る．横書きなら高さを，それ以外は幅を size にする (行を横切る方向の長さ)．
 */
public class ImageAdjuster {
	public static Image adjust(Image image, LineDirection direction, int size) {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		if (direction == LineDirection.HORIZONTAL) {
			// Example: a 200x50 image with size 25 becomes 100x25. max(1, ...) guards a zero
			// height and keeps the width at least 1 pixel.
			return image.getScaledInstance(Math.max(1, width * size / Math.max(1, height)), size, Image.SCALE_SMOOTH);
		}
		return image.getScaledInstance(size, Math.max(1, height * size / Math.max(1, width)), Image.SCALE_SMOOTH);
	}
}
