/*
 * Draws a marker as its rectangle filled half transparent in the graphics colour, yellow by
 * default. It reuses RectangleView for moving, scaling and XML.
 */
package selletec.drawing_tool.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * マーカー（蛍光ペン）の図形オブジェクト. The rectangle is filled with its colour, half
 * transparent.
 */
public class MarkerView extends RectangleView {

	public MarkerView(Rectangle2D rectangle) {
		super(rectangle);
		defaultColor = Color.YELLOW;
	}

	protected RectangleView newView(Rectangle2D rectangle) {
		return new MarkerView(rectangle);
	}

	protected void drawShape(Graphics2D g) {
		Color c = g.getColor();
		// Keeps the colour set on g and replaces only its alpha with 100 of 255, so what lies
		// below shows through; no outline is drawn.
		g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 100));
		g.fill(rectangle);
	}

	public String getTypeString() {
		return "marker";
	}

	public String getTypeStringForDisplay() {
		return "Marker";
	}

	public int getType() {
		return MARKER;
	}

	public static View restore(Element elem) {
		// restore sets the rectangle from the element before the view is returned.
		return restore(new MarkerView(null), elem);
	}
}
