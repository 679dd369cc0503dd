/*
 * A single shared mode that gathers polygon vertices from left presses and paints the edges so
 * far, with a rubber-band edge to the mouse. A double click with at least three vertices adds a
 * polygon region to the canvas's spread; any other button, and every close, resets the vertices.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.LineView;
import selletec.drawing_tool.view.PolygonView;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

/**
 * 多角形領域を描くモード: each left press adds a vertex, a double click closes the polygon and a
 * right press drops it.
 */
public class PolygonMode extends DrawingModeAdapter {
	private static PolygonMode singleton = new PolygonMode();

	private List<Point2D> points = new ArrayList<Point2D>();
	private Point current;

	private PolygonMode() {
	}

	public static PolygonMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		// A right or middle press drops the polygon in progress.
		if (e.getButton() != MouseEvent.BUTTON1) {
			cancel();
			return;
		}
		current = e.getPoint();
		// A double click first arrives as a count-1 press, which adds its vertex, then as a
		// count-2 press, which closes: clicking A and B then double-clicking C gives the triangle
		// A, B, C.
		if (e.getClickCount() < 2) {
			points.add(current);
			return;
		}
		// ダブルクリックで閉じる
		if (points.size() >= 3) {
			// The view takes this list, so cancel below assigns a new one instead of clearing it.
			canvas.addRegion(new Region(canvas.getSpread(), new PolygonView(points)));
		}
		cancel();
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
		super.mouseMoved(e, canvas);
		current = e.getPoint();
	}

	@Override
	public void paint(Graphics g, SpreadCanvas canvas) {
		ImageLabel label = canvas.getImageLabel();
		for (int i = 0; i < points.size(); i++) {
			// The last vertex connects to the mouse position rather than back to the first vertex.
			Point2D next = i + 1 < points.size() ? points.get(i + 1) : current;
			new LineView(new ExLine2D(points.get(i), next))
					.enlargedView(label.getRatio(), label.getGapWidth(), label.getGapHeight()).draw((Graphics2D) g);
		}
	}

	@Override
	public void cancel() {
		points = new ArrayList<Point2D>();
	}
}
