package selletec.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import selletec.logical.Region;

/**
 * Cuts a rectangle out of an image.
 */
public class ImageCropper {
	private Image image;
	private Rectangle rectangle;

	public ImageCropper(Image image, Rectangle rectangle) {
		this.image = image;
		this.rectangle = rectangle;
	}

	/**
	 * The bounds of the region's view, cut from its spread's image.
	 */
	public ImageCropper(Region region) {
		this(region.getSpread().getImage(), region.getView().getRectangle());
	}

	public Image crop() {
		// A zero-width or zero-height rectangle still gives a 1x1 image. Parts of the rectangle
		// outside the image stay black, and alpha is dropped.
		BufferedImage cropped = new BufferedImage(Math.max(rectangle.width, 1), Math.max(rectangle.height, 1),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = cropped.getGraphics();
		// The negative offset moves the rectangle's corner to (0,0): for (10,20,30,40), source
		// pixel (10,20) lands at (0,0).
		g.drawImage(image, -rectangle.x, -rectangle.y, null);
		g.dispose();
		return cropped;
	}
}
