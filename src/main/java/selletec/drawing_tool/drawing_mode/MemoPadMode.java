/*
 * A shared rectangle mode for memo pads: the dragged rectangle becomes a memo pad region holding
 * the default memo text, and a click or a very small drag gets a default-sized pad.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.geom.Rectangle2D;

import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.region.MemoPadRegion;

/**
 * メモパッドを貼るモード: a click places a memo pad of the default size, a drag gives its size.
 */
public class MemoPadMode extends RectangleMode {
	private static MemoPadMode singleton = new MemoPadMode();
	private static final double DEFAULT_WIDTH = 200;
	private static final double DEFAULT_HEIGHT = 100;

	private MemoPadMode() {
	}

	public static MemoPadMode getInstance() {
		return singleton;
	}

	protected Region createRegion(Spread spread, Rectangle2D rectangle) {
		// A drag of 10 by 5 becomes a 200 by 100 pad with the same top-left corner.
		if (rectangle.getWidth() < 30 || rectangle.getHeight() < 20) {
			rectangle = new Rectangle2D.Double(rectangle.getX(), rectangle.getY(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		return new MemoPadRegion(spread, new MemoPadView(rectangle, MemoPadView.defaultMemoPadText));
	}

	protected View createView(Rectangle2D rectangle) {
		// The preview while dragging is shown empty; the default text is added only when the
		// region is created.
		return new MemoPadView(rectangle, "");
	}
}
