/*
 * Tracks a left-button drag from press to release and turns the normalised rectangle into a region
 * on the canvas's spread; while dragging, paint shows the rectangle scaled to the display.
 * Subclasses reuse the tracking and change only createRegion and createView, which is how markers
 * and memo pads are made.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.RectangleView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.region.RectangleRegion;
import selletec.swingui.GSMouseEvent;

/**
 * 矩形領域を描くモード: press, drag and release.
 */
public class RectangleMode extends DrawingModeAdapter {
	private static RectangleMode singleton = new RectangleMode();

	/**
	 * Null when no drag is in progress; drag, release and paint all check it.
	 */
	private Point start;
	private Point end;

	/**
	 * Protected rather than private so subclasses can inherit and keep their own singletons.
	 */
	protected RectangleMode() {
	}

	public static RectangleMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		if (e.getButton() == MouseEvent.BUTTON1) {
			start = e.getPoint();
			// A press with no drag gives a 0 by 0 rectangle, which createRegion can refuse.
			end = start;
		}
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		super.mouseDragged(e, canvas);
		// Drags begun with another button, or with no press seen, are ignored.
		if (start != null) {
			end = e.getPoint();
		}
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		super.mouseReleased(e, canvas);
		if (start == null) {
			return;
		}
		Region region = createRegion(canvas.getSpread(), getRectangle());
		// Cleared before adding, so the preview stops and a second release cannot add again.
		start = null;
		if (region != null) {
			canvas.addRegion(region);
		}
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
		if (start != null) {
			ImageLabel label = canvas.getImageLabel();
			// The rectangle is scaled and shifted by the label's ratio and gaps to match the image
			// as displayed.
			createView(getRectangle()).enlargedView(label.getRatio(), label.getGapWidth(), label.getGapHeight())
					.draw((Graphics2D) g);
		}
	}

	@Override
	public void cancel() {
		start = null;
	}

	private Rectangle2D getRectangle() {
		// Works whichever way the drag went: start (50,40) and end (20,60) give x 20, y 40, width
		// 30, height 20.
		return new Rectangle2D.Double(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x),
				Math.abs(end.y - start.y));
	}

	/**
	 * The region drawn, or null when the rectangle is too small to be meant.
	 */
	protected Region createRegion(Spread spread, Rectangle2D rectangle) {
		// A drag under 3 units in either direction is treated as a click and adds nothing.
		if (rectangle.getWidth() < 3 || rectangle.getHeight() < 3) {
			return null;
		}
		// getBounds gives the smallest integer rectangle that encloses the drawn one.
		return new RectangleRegion(spread, rectangle.getBounds());
	}

	/**
	 * The view shown while the rectangle is dragged.
	 */
	protected View createView(Rectangle2D rectangle) {
		return new RectangleView(rectangle);
	}
}
