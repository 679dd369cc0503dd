package selletec.drawing_tool;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A line between two points, in spread coordinates.
 */
@SuppressWarnings("serial")
public class ExLine2D extends Line2D.Double {
	/**
	 * Copies the coordinates of both points. Later changes to the points don't move the line.
	 */
	public ExLine2D(Point2D p1, Point2D p2) {
		super(p1, p2);
	}
}
