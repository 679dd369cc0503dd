/*
 * A single shared mode whose left press adds an anchor region to the canvas's spread; other
 * buttons only get the base class's handling.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.AnchorView;
import selletec.logical.region.AnchorRegion;
import selletec.swingui.GSMouseEvent;

/**
 * アンカーを置くモード: a left press places an anchor there.
 */
public class AnchorMode extends DrawingModeAdapter {
	private static AnchorMode singleton = new AnchorMode();

	private AnchorMode() {
	}

	public static AnchorMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		// The base handling runs first, for every button.
		super.mousePressed(e, canvas);
		if (e.getButton() == MouseEvent.BUTTON1) {
			Point p = e.getPoint();
			// The press point is the top-left corner and the size is always AnchorView's fixed
			// WIDTH by HEIGHT.
			canvas.addRegion(new AnchorRegion(canvas.getSpread(),
					new AnchorView(new Rectangle2D.Double(p.x, p.y, AnchorView.WIDTH, AnchorView.HEIGHT))));
		}
	}
}
