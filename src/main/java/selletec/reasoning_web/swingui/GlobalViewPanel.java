/*
 * Paints the repository's registered elements, plus the selected element if it is not registered,
 * spaced evenly on a circle, then draws each connection whose two ends both have a point. The
 * panel is one shared instance; setSelectedElement only stores the element, so the change shows at
 * the next repaint, as LinkRemover triggers after removing links.
 */
package selletec.reasoning_web.swingui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import selletec.logical.Region;
import selletec.logical.URICreator;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWElement;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
 * The view of the registered resources and their links, with the selected element marked: the
 * resources on a circle, each link a line from its source to its target (a dot) with its name.
 */
@SuppressWarnings("serial")
public class GlobalViewPanel extends JPanel {
	private static GlobalViewPanel singleton = new GlobalViewPanel();
	private GS_RWElement selectedElement;

	public static GlobalViewPanel getInstance() {
		return singleton;
	}

	private GlobalViewPanel() {
		setBackground(Color.WHITE);
	}

	public void setSelectedElement(GS_RWElement element) {
		selectedElement = element;
	}

	public GS_RWElement getSelectedElement() {
		return selectedElement;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		List<GS_RWElement> elements = new ArrayList<GS_RWElement>(GS_RWRepository.getInstance().getElements());
		// contains compares with equals; adding the selected element here gives it a point even
		// when it is not registered.
		if (selectedElement != null && !elements.contains(selectedElement)) {
			elements.add(selectedElement);
		}
		int n = elements.size();
		// The 50 px margin leaves room for the labels; on a panel under 100 px across, the radius
		// is zero or negative.
		int radius = Math.min(getWidth(), getHeight()) / 2 - 50;
		List<Point> points = new ArrayList<Point>();
		for (int i = 0; i < n; i++) {
			// Starting at -π/2 puts element 0 at the top, and with y growing downward the rest
			// follow clockwise: n = 4 gives top, right, bottom, left. With n = 0 this loop never
			// runs, so there is no division by zero.
			double angle = 2 * Math.PI * i / n - Math.PI / 2;
			points.add(new Point(getWidth() / 2 + (int) (radius * Math.cos(angle)),
					getHeight() / 2 + (int) (radius * Math.sin(angle))));
		}
		g.setColor(Color.BLUE);
		for (GSConnection connection : GS_RWRepository.getInstance().getConnections()) {
			// Ends are matched by URI, not by identity; a link with either end off the circle is
			// skipped.
			Point from = find(elements, points, connection.getSourceRWElement().getURI());
			Point to = find(elements, points, connection.getTargetRWElement().getURI());
			if (from == null || to == null) {
				continue;
			}
			g.drawLine(from.x, from.y, to.x, to.y);
			// The dot sits three quarters of the way toward the target to show direction: from
			// (0,0) to (100,0) it is centred at (75,0).
			g.fillOval((from.x + 3 * to.x) / 4 - 4, (from.y + 3 * to.y) / 4 - 4, 8, 8);
			g.drawString(connection.getName(), (from.x + to.x) / 2 + 5, (from.y + to.y) / 2 - 5);
		}
		for (int i = 0; i < n; i++) {
			GS_RWElement element = elements.get(i);
			Point p = points.get(i);
			// Identity comparison: only the selected object itself is red, not another element
			// with the same URI.
			g.setColor(element == selectedElement ? Color.RED : Color.BLACK);
			g.fillOval(p.x - 6, p.y - 6, 12, 12);
			String[] label = label(element);
			for (int j = 0; j < label.length; j++) {
				g.drawString(label[j], p.x - 40, p.y + 20 + 14 * j);
			}
		}
	}

	/**
	 * points is parallel to elements by index; the first element with the URI wins, and null means
	 * it is not drawn.
	 */
	private static Point find(List<GS_RWElement> elements, List<Point> points, String uri) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).getURI().equals(uri)) {
				return points.get(i);
			}
		}
		return null;
	}

	/**
	 * The element's own part of its URI, and the spread it is on.
	 */
	private static String[] label(GS_RWElement element) {
		String own = URICreator.getURIWithoutHeader(element);
		// Drops everything from the first SEP2 on, so a contained resource shows only its own
		// part.
		if (own.indexOf(URICreator.SEP2) >= 0) {
			own = own.substring(0, own.indexOf(URICreator.SEP2));
		}
		// Regions get a second line with their spread's view name, drawn 14 px below the first.
		if (element instanceof Region) {
			return new String[] { own, ((Region) element).getSpread().getViewName() };
		}
		return new String[] { own };
	}
}
