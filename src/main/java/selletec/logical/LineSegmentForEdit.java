package selletec.logical;

import java.awt.geom.Point2D;
import java.util.List;

import landevan.logical.LineDirection;

/**
 * A line segment as the line segment editor holds it while it is edited.
 */
public class LineSegmentForEdit extends LineSegment {

	/**
	 * Adds nothing to LineSegment; the type alone marks a segment under edit.
	 */
	public LineSegmentForEdit(List<Point2D> points, LineDirection lineDirection, int index) {
		super(points, lineDirection, index);
	}
}
