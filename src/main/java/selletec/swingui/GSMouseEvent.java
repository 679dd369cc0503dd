package selletec.swingui;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse event on an image label whose point is in spread coordinates (the pixels of the
 * original spread image); the point on the label is kept as the original point.
 */
@SuppressWarnings("serial")
public class GSMouseEvent extends MouseEvent {
	private Point point;

	public GSMouseEvent(MouseEvent e, Point point) {
		// The event's x and y stay the point on the label. Only getPoint and getPoint2D give the
		// spread point.
		super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
				e.getClickCount(), e.isPopupTrigger(), e.getButton());
		this.point = point;
	}

	public Point getPoint() {
		// Returns a copy on each call, so callers cannot change the stored point.
		return new Point(point);
	}

	public Point2D getPoint2D() {
		return new Point(point);
	}

	public Point getOriginalPoint() {
		return new Point(getX(), getY());
	}
}
