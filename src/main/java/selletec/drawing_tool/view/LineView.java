/*
 * Holds a two-point line as a PolygonView, so it reuses the polygon's drawing, moving and scaling.
 */
package selletec.drawing_tool.view;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ExLine2D;

/**
 * 線分の図形オブジェクト: the rubber band line while a polygon is drawn.
 */
public class LineView extends PolygonView {

	public LineView(ExLine2D line) {
		// super gets an empty list that the next two lines fill with the endpoints; the closed
		// path then runs P1 to P2 and back.
		super(new ArrayList<Point2D>());
		points.add(line.getP1());
		points.add(line.getP2());
	}

	protected PolygonView newView(List<Point2D> points) {
		return new LineView(new ExLine2D(points.get(0), points.get(1)));
	}

	public String getTypeString() {
		return "line";
	}

	public String getTypeStringForDisplay() {
		return "Line";
	}

	public int getType() {
		return LINE;
	}
}
