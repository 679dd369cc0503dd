/*
 * A single shared mode for the line segment editor that collects polygon vertices from left
 * clicks, rubber-bands an edge from the last vertex to the mouse while painting, and on a double
 * click with at least three vertices adds a new segment to the canvas. setEditor must be called
 * first, since closing uses the editor for pushLinestack and for the spread's line direction. Any
 * other button, and every close, resets the vertex list.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;
import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.view.LineView;
import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * The mode of the line segment editor that draws a segment by hand: left clicks trace its
 * polygon, a double click closes it and adds the segment after the others, a right click drops
 * it.
 */
public class LineSegEditorDrawMode extends LineSegEditorModeAdapter {
	/**
	 * Shared by every canvas, so the vertices in progress belong to whichever canvas was clicked
	 * last.
	 */
	private static LineSegEditorDrawMode singleton = new LineSegEditorDrawMode();

	private LineSegEditor editor;
	private List<Point2D> polygon = new ArrayList<Point2D>();
	/**
	 * The latest press or move point; the rubber-band edge is drawn to it.
	 */
	private Point2D end;

	private LineSegEditorDrawMode() {
	}

	public static LineSegEditorDrawMode getInstance() {
		return singleton;
	}

	public void setEditor(LineSegEditor editor) {
		this.editor = editor;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		setCursor(canvas);
		// A right or middle press drops the polygon in progress.
		if (e.getButton() != MouseEvent.BUTTON1) {
			cancel();
			return;
		}
		end = e.getPoint();
		// A double click sends a press with count 1, which adds its vertex, then one with count 2,
		// which closes: clicking A and B then double-clicking C gives the triangle A, B, C.
		if (e.getClickCount() < 2) {
			polygon.add(end);
			return;
		}
		// ダブルクリックで多角形を閉じる
		if (polygon.size() >= 3) {
			// Pushed before the add, so the editor's stack sees the lines as they were.
			editor.pushLinestack();
			// The new segment's index is the current number of lines, so it comes after the
			// others.
			canvas.addLineSegmentForEdit(new LineSegmentForEdit(polygon, editor.getSpread().getLineDirection(),
					canvas.getLines().size()));
		}
		// Runs whether or not a segment was added, so fewer than three vertices are simply
		// discarded.
		cancel();
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		setCursor(canvas);
		end = e.getPoint();
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
		for (int i = 0; i < polygon.size(); i++) {
			// The last vertex connects to the mouse point rather than back to the first vertex.
			Point2D next = i + 1 < polygon.size() ? polygon.get(i + 1) : end;
			new LineView(new ExLine2D(polygon.get(i), next))
					.enlargedView(label.getRatio(), label.getGapWidth(), label.getGapHeight()).draw((Graphics2D) g);
		}
	}

	@Override
	public void cancel() {
		// A new list is assigned instead of clearing the old one, which has just been passed to
		// the new segment.
		polygon = new ArrayList<Point2D>();
	}

	private void setCursor(LineSegEditorCanvas canvas) {
		canvas.getLineSegEditorImageLabel().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	}
}
