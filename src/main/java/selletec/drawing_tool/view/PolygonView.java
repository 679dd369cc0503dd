/*
 * Represents a closed region by an ordered list of vertices, deriving its path, bounds, centre and
 * hit test from them on each call. Moving builds a new point list. Scaling goes through newView,
 * so subclasses get copies of their own class, and it carries the display flags and colour over.
 * createXMLElement writes the vertices as one space-separated attribute, and the static restore
 * parses it back into a plain PolygonView.
 */
package selletec.drawing_tool.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 多角形領域の図形オブジェクト.
 */
public class PolygonView extends View {
	/**
	 * Every geometry method reads these vertices in order, so replacing the list is how the shape
	 * changes.
	 */
	protected List<Point2D> points;

	public PolygonView(List<Point2D> points) {
		this.points = points;
		defaultColor = Color.BLUE;
		defaultStroke = new BasicStroke(2.0f);
	}

	protected Path2D getPath() {
		Path2D path = new Path2D.Double();
		// The first vertex starts the path and each later one adds an edge; closePath then adds
		// the edge back to the first vertex.
		for (int i = 0; i < points.size(); i++) {
			if (i == 0)
				path.moveTo(points.get(i).getX(), points.get(i).getY());
			else
				path.lineTo(points.get(i).getX(), points.get(i).getY());
		}
		path.closePath();
		return path;
	}

	public void moveBy(Point2D offset) {
		// A new list is built, so the old list object keeps its old vertices.
		List<Point2D> moved = new ArrayList<Point2D>();
		for (Point2D p : points) {
			moved.add(new Point2D.Double(p.getX() + offset.getX(), p.getY() + offset.getY()));
		}
		points = moved;
	}

	public boolean contains(Point2D point) {
		// Uses the closed path, so points inside count and not only those on edges; e.g. for the
		// triangle (0,0), (10,0), (0,10), the point (2,2) is inside.
		return getPath().contains(point);
	}

	public View enlargedView(double ratio, double gapX, double gapY) {
		List<Point2D> enlarged = new ArrayList<Point2D>();
		for (Point2D p : points) {
			// Each vertex is scaled about the origin and then shifted: with ratio 2 and gaps (5,
			// 5), (10, 20) becomes (25, 45).
			enlarged.add(new Point2D.Double(p.getX() * ratio + gapX, p.getY() * ratio + gapY));
		}
		// newView lets a subclass return its own type; flags and colour are copied because the new
		// object starts from its constructor's values.
		PolygonView view = newView(enlarged);
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		view.defaultColor = defaultColor;
		return view;
	}

	protected PolygonView newView(List<Point2D> points) {
		return new PolygonView(points);
	}

	protected void drawShape(Graphics2D g) {
		g.draw(getPath());
	}

	public Rectangle2D getRectangle2D() {
		// Bounds of the path, recomputed on each call.
		return getPath().getBounds2D();
	}

	public String getTypeString() {
		return "polygon";
	}

	public String getTypeStringForDisplay() {
		return "Polygon";
	}

	public int getType() {
		return POLYGON;
	}

	public void drawLinkedShape(Graphics2D g, Image image) {
		draw(g);
		drawLinkIcon(g, image);
	}

	public void drawTemporaryShape(Graphics2D g, Image image) {
		draw(g);
		drawLinkIcon(g, image);
	}

	public void setViewColor(ViewColor c) {
		switch (c) {
		case YELLOW: defaultColor = Color.YELLOW; break;
		case CYAN: defaultColor = Color.CYAN; break;
		case MAGENTA: defaultColor = Color.MAGENTA; break;
		case GREEN: defaultColor = Color.GREEN; break;
		default: break;
		}
	}

	/**
	 * The points are written as "x,y x,y ...".
	 */
	public Element createXMLElement(Document document) {
		Element element = document.createElement("view");
		element.setAttribute("type", getTypeString());
		element.setAttribute("title", getTitle());
		// Each vertex is written as x,y in Java's double text, e.g. 1.5,2.0, and vertices are
		// joined by single spaces.
		String s = "";
		for (Point2D p : points) {
			s += (s.length() > 0 ? " " : "") + p.getX() + "," + p.getY();
		}
		element.setAttribute("points", s);
		// The colour is stored as the signed ARGB int with alpha, which restore reads back with
		// hasAlpha true.
		element.setAttribute("color", Integer.toString(defaultColor.getRGB()));
		if (isProtected())
			element.setAttribute("protection", "PROTECTED");
		return element;
	}

	public static View restore(Element elem) {
		List<Point2D> points = new ArrayList<Point2D>();
		// Parses the string written by createXMLElement; this always builds a PolygonView,
		// whatever type the element names.
		for (String point : elem.getAttribute("points").split(" ")) {
			String[] xy = point.split(",");
			points.add(new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
		}
		PolygonView view = new PolygonView(points);
		view.setTitle(elem.getAttribute("title"));
		view.defaultColor = new Color(Integer.parseInt(elem.getAttribute("color")), true);
		view.isProtected = elem.getAttribute("protection").equals("PROTECTED");
		return view;
	}

	public Point getCenterPoint() {
		Rectangle2D r = getRectangle2D();
		// Centre of the bounds, truncated toward zero to whole pixels.
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/**
	 * A third of the icon's size, at the top-right corner of the bounds.
	 */
	public void drawLinkIcon(Graphics2D g, Image image) {
		Rectangle rect = getRectangle();
		// Draws the icon at a third of its size, its left edge a third of that width left of the
		// bounds' right edge and its top half its height above the top; e.g. a 60 by 30 icon
		// becomes 20 by 10 at right minus 6 and top minus 5.
		int w = image.getWidth(null) / 3;
		int h = image.getHeight(null) / 3;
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
		// The mark sits fully outside the top-left corner, its bottom-right touching it.
		g.drawImage(image, rect.x - w, rect.y - h, w, h, null);
	}
}
