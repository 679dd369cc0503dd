package selletec.logical;

import java.awt.geom.Point2D;
import java.util.List;

import selletec.drawing_tool.view.LineSegView;
import selletec.drawing_tool.view.View;

import landevan.logical.LineDirection;

/**
 * One text line of a spread: the polygon around it and its place in the reading order.
 */
public class LineSegment {
	/**
	 * The list passed in is kept itself, so changes made through getPoints change this segment.
	 */
	protected List<Point2D> points;
	protected LineDirection lineDirection;
	protected int index;

	public LineSegment(List<Point2D> points, LineDirection lineDirection, int index) {
		this.points = points;
		this.lineDirection = lineDirection;
		this.index = index;
	}

	public List<Point2D> getPoints() {
		return points;
	}

	public LineDirection getLineDirection() {
		return lineDirection;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Moves the segment in the reading order; views already made keep the index they were built
	 * with.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * A view of the polygon and index as they are now.
	 */
	public View getView() {
		return new LineSegView(points, index);
	}
}
