/*
 * Draws a text line's polygon in thin orange. Depending on the label's display mode, it also draws
 * the line's reading-order index near the top-left of its bounds.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.LineSegEditorImageLabel;

/**
 * 行（線分）の図形オブジェクト: the polygon around a text line and its number in the reading
 * order.
 */
public class LineSegView extends PolygonView {
	private int index;

	public LineSegView(List<Point2D> points, int index) {
		super(points);
		this.index = index;
		// Set after super so they override PolygonView's blue, 2-pixel defaults.
		defaultColor = Color.ORANGE;
		defaultStroke = new BasicStroke(1.0f);
	}

	protected PolygonView newView(List<Point2D> points) {
		// Passes index on so scaled copies from enlargedView show the same number.
		return new LineSegView(points, index);
	}

	public int getIndex() {
		return index;
	}

	public String getTypeString() {
		return "linesegment";
	}

	public String getTypeStringForDisplay() {
		return "LineSegment";
	}

	public int getType() {
		return LINE_SEGMENT;
	}

	public void drawShapeForImageLabel(Graphics2D g, ImageLabel.Show mode) {
		// LINE_AND_INDEX draws both, LINE or INDEX only one of them, and any other mode nothing.
		if (mode == ImageLabel.Show.LINE_AND_INDEX || mode == ImageLabel.Show.LINE) {
			draw(g);
		}
		if (mode == ImageLabel.Show.LINE_AND_INDEX || mode == ImageLabel.Show.INDEX) {
			drawIndex(g);
		}
	}

	/**
	 * The editor label always draws the outline; only LINE_AND_INDEX adds the number.
	 */
	public void drawShapeForLineSegImageLabel(Graphics2D g, LineSegEditorImageLabel.Show mode) {
		draw(g);
		if (mode == LineSegEditorImageLabel.Show.LINE_AND_INDEX) {
			drawIndex(g);
		}
	}

	private void drawIndex(Graphics2D g) {
		Rectangle2D r = getRectangle2D();
		Color old = g.getColor();
		g.setColor(isSelected ? selectionColor : defaultColor);
		// Baseline 12 pixels below the top and 2 right of the left edge, e.g. bounds at (40, 100)
		// put the number at (42, 112); the old colour is restored afterwards for later drawing.
		g.drawString(Integer.toString(index), (float) r.getX() + 2, (float) r.getY() + 12);
		g.setColor(old);
	}
}
