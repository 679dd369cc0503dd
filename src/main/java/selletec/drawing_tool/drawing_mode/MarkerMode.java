/*
 * A shared rectangle mode that draws marker highlights: the drag is shown and kept as a MarkerView
 * on a plain Region instead of a rectangle region.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.geom.Rectangle2D;

import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * マーカー（蛍光ペン）を引くモード: drag over the text to mark.
 */
public class MarkerMode extends RectangleMode {
	private static MarkerMode singleton = new MarkerMode();

	private MarkerMode() {
	}

	public static MarkerMode getInstance() {
		return singleton;
	}

	protected Region createRegion(Spread spread, Rectangle2D rectangle) {
		// A drag under 3 units in either direction makes no region, as in the base mode.
		if (rectangle.getWidth() < 3 || rectangle.getHeight() < 3) {
			return null;
		}
		return new Region(spread, new MarkerView(rectangle));
	}

	protected View createView(Rectangle2D rectangle) {
		return new MarkerView(rectangle);
	}
}
