/*
 * Represents a region by a single rectangle. Moving replaces the rectangle, and scaling copies it
 * through newView, so subclasses such as MarkerView get copies of their own class. The hit test,
 * bounds and centre read the rectangle directly. createXMLElement writes position, size, colour
 * and protection as separate attributes. The protected restore fills any RectangleView from them,
 * so subclasses can restore into their own instance.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 矩形領域の図形オブジェクト.
 */
public class RectangleView extends View {
	/**
	 * Null between construction by restore and its setRectangle call; every other method reads it
	 * without a check.
	 */
	protected Rectangle2D rectangle;

	public RectangleView(Rectangle2D rectangle) {
		this.rectangle = rectangle;
		defaultColor = Color.BLUE;
		defaultStroke = new BasicStroke(2.0f);
	}

	public void setRectangle(Rectangle2D rectangle) {
		this.rectangle = rectangle;
	}

	public void moveBy(Point2D offset) {
		// Builds a new rectangle rather than changing this one, so a Rectangle2D obtained earlier
		// from getRectangle2D keeps the old place.
		rectangle = new Rectangle2D.Double(rectangle.getX() + offset.getX(), rectangle.getY() + offset.getY(),
				rectangle.getWidth(), rectangle.getHeight());
	}

	public boolean contains(Point2D point) {
		// Rectangle2D.contains counts the left and top edges but not the right and bottom ones.
		return rectangle.contains(point);
	}

	/**
	 * A copy scaled by ratio and moved by the gaps, with the same look.
	 */
	public View enlargedView(double ratio, double gapX, double gapY) {
		// Scales position and size about the origin, then shifts: ratio 2 with gaps (5, 5) turns x
		// 10, width 30 into x 25, width 60.
		RectangleView view = newView(new Rectangle2D.Double(rectangle.getX() * ratio + gapX,
				rectangle.getY() * ratio + gapY, rectangle.getWidth() * ratio, rectangle.getHeight() * ratio));
		// Flags and colour are copied because newView starts from the constructor defaults.
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.defaultColor = defaultColor;
		return view;
	}

	protected RectangleView newView(Rectangle2D rectangle) {
		return new RectangleView(rectangle);
	}

	protected void drawShape(Graphics2D g) {
		g.draw(rectangle);
	}

	public Rectangle2D getRectangle2D() {
		// Returns the field itself, so a caller that changes it changes this view.
		return rectangle;
	}

	public String getTypeString() {
		return "rect";
	}

	public String getTypeStringForDisplay() {
		return "Rectangle";
	}

	public int getType() {
		return RECTANGLE;
	}

	public void drawLinkedShape(Graphics2D g, Image image) {
		draw(g);
		drawLinkIcon(g, image);
	}

	public void drawTemporaryShape(Graphics2D g, Image image) {
		draw(g);
		drawLinkIcon(g, image);
	}

	/**
	 * The colour names of View.ViewColor; the others leave the colour as it is.
	 */
	public void setViewColor(ViewColor c) {
		switch (c) {
		case YELLOW: defaultColor = Color.YELLOW; break;
		case CYAN: defaultColor = Color.CYAN; break;
		case MAGENTA: defaultColor = Color.MAGENTA; break;
		case GREEN: defaultColor = Color.GREEN; break;
		default: break;
		}
	}

	public Element createXMLElement(Document document) {
		Element element = document.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("title", getTitle());
		// Written in Java's double text, e.g. 12.0, which restore reads with Double.parseDouble.
		element.setAttribute("x", rectangle.getX() + "");
		element.setAttribute("y", rectangle.getY() + "");
		element.setAttribute("width", rectangle.getWidth() + "");
		element.setAttribute("height", rectangle.getHeight() + "");
		// Signed ARGB int with alpha, read back with hasAlpha true so a translucent colour
		// survives.
		element.setAttribute("color", Integer.toString(defaultColor.getRGB()));
		if (isProtected())
			element.setAttribute("protection", "PROTECTED");
		return element;
	}

	/**
	 * Fills a view from the element that createXMLElement wrote.
	 */
	protected static View restore(RectangleView view, Element elem) {
		// A missing or non-numeric attribute makes parseDouble throw NumberFormatException, so
		// restore needs the full set that createXMLElement writes.
		view.setRectangle(new Rectangle2D.Double(Double.parseDouble(elem.getAttribute("x")),
				Double.parseDouble(elem.getAttribute("y")), Double.parseDouble(elem.getAttribute("width")),
				Double.parseDouble(elem.getAttribute("height"))));
		view.setTitle(elem.getAttribute("title"));
		view.defaultColor = new Color(Integer.parseInt(elem.getAttribute("color")), true);
		// A missing protection attribute reads as an empty string, giving false.
		view.isProtected = elem.getAttribute("protection").equals("PROTECTED");
		return view;
	}

	public static View restore(Element elem) {
		// The null rectangle is replaced from the element before the view is returned.
		return restore(new RectangleView(null), elem);
	}

	public Point getCenterPoint() {
		// Centre truncated toward zero; e.g. x 0 with width 5 gives 2.
		return new Point((int) rectangle.getCenterX(), (int) rectangle.getCenterY());
	}

	/**
	 * A third of the icon's size, at the top-right corner.
	 */
	public void drawLinkIcon(Graphics2D g, Image image) {
		Rectangle rect = getRectangle();
		int w = image.getWidth(null) / 3;
		int h = image.getHeight(null) / 3;
		// E.g. a 60 by 30 icon is drawn 20 by 10, its left edge 6 left of the right edge and its
		// top 5 above the rectangle.
		g.drawImage(image, rect.x + rect.width - w / 3, rect.y - h / 2, w, h, null);
	}

	public void drawTemporaryIcon(Graphics2D g) {
		drawLinkIcon(g, new ImageIcon("./icons/remove.png").getImage());
	}

	public void drawSelectedIcon(Graphics2D g) {
		Image image = new ImageIcon("./icons/selected_mark.png").getImage();
		Rectangle rect = getRectangle();
		int w = image.getWidth(null) / 3;
		int h = image.getHeight(null) / 3;
		// The mark lies fully outside the top-left corner.
		g.drawImage(image, rect.x - w, rect.y - h, w, h, null);
	}
}
