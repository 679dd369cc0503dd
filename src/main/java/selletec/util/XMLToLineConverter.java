/*
 * Converts between the XML line segment format and LineSegment lists. getLines parses a file with
 * DOM, getLinesForEdit wraps its result for the editor, and the static write builds a DOM and
 * serializes it with a Transformer. toLineDirection is also used by the plain text reader in this
 * package. The spread only names the file's owner in error messages.
 */
package selletec.util;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.logical.LineSegment;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;

import landevan.logical.LineDirection;

/**
 * Reads a line segment file:
 * <pre>
 * &lt;lineSegments direction="horizontal|vertical|undefined"&gt;
 *   &lt;lineSegment&gt;&lt;point x="40" y="30"/&gt;...&lt;/lineSegment&gt;
 *   ...
 * &lt;/lineSegments&gt;
 * </pre>
 * The segments are in reading order, each a polygon of at least two points.
 */
public class XMLToLineConverter {
	/**
	 * getLines and write share these element and attribute names, so a change here changes both
	 * sides of the format.
	 */
	public static final String LINE_SEGMENTS = "lineSegments";
	public static final String LINE_SEGMENT = "lineSegment";
	public static final String POINT = "point";
	public static final String DIRECTION = "direction";

	private Spread spread;

	public XMLToLineConverter(Spread spread) {
		this.spread = spread;
	}

	/**
	 * Matching ignores case, and any other text maps to UNDEFINED. For example, "Vertical" gives
	 * VERTICAL and "diagonal" gives UNDEFINED.
	 */
	public static LineDirection toLineDirection(String direction) {
		if (direction.equalsIgnoreCase("horizontal")) {
			return LineDirection.HORIZONTAL;
		} else if (direction.equalsIgnoreCase("vertical")) {
			return LineDirection.VERTICAL;
		}
		return LineDirection.UNDEFINED;
	}

	/**
	 * Returns null when the file cannot be read.
	 */
	public Pair<LineDirection, List<LineSegment>> getLines(File file) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Element root = document.getDocumentElement();
			// A missing direction attribute reads as an empty string, which becomes UNDEFINED.
			LineDirection direction = toLineDirection(root.getAttribute(DIRECTION));
			List<LineSegment> lines = new ArrayList<LineSegment>();
			// getElementsByTagName matches at any depth and in document order, and that position i
			// becomes the segment's index.
			NodeList segments = root.getElementsByTagName(LINE_SEGMENT);
			for (int i = 0; i < segments.getLength(); i++) {
				// A segment with no point elements is passed an empty polygon, not skipped.
				NodeList points = ((Element) segments.item(i)).getElementsByTagName(POINT);
				List<Point2D> polygon = new ArrayList<Point2D>();
				for (int j = 0; j < points.getLength(); j++) {
					Element point = (Element) points.item(j);
					// A missing or non-numeric x or y throws NumberFormatException, and the catch
					// below turns it into a null result for the whole file.
					polygon.add(new Point2D.Double(Double.parseDouble(point.getAttribute("x")),
							Double.parseDouble(point.getAttribute("y"))));
				}
				lines.add(new LineSegment(polygon, direction, i));
			}
			return new Pair<LineDirection, List<LineSegment>>(direction, lines);
		} catch (Exception e) {
			System.out.println("Line segment file " + file + " could not be read for " + spread + ": " + e);
			return null;
		}
	}

	/**
	 * The segments of the file as the line segment editor edits them; null when the file cannot
	 * be read.
	 */
	public List<LineSegmentForEdit> getLinesForEdit(File file) {
		Pair<LineDirection, List<LineSegment>> pair = getLines(file);
		if (pair == null) {
			return null;
		}
		List<LineSegmentForEdit> lines = new ArrayList<LineSegmentForEdit>();
		for (LineSegment line : pair.getRight()) {
			// Points, direction and index are copied unchanged. The pair's left-hand direction is
			// dropped because each segment already carries its own.
			lines.add(new LineSegmentForEdit(line.getPoints(), line.getLineDirection(), line.getIndex()));
		}
		return lines;
	}

	/**
	 * Writes the segments in the format getLines reads; false when the file cannot be written.
	 */
	public static boolean write(File file, LineDirection direction, List<? extends LineSegment> lines) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(LINE_SEGMENTS);
			// The attribute is direction.toString() in lower case. getLines maps it back only if
			// it reads horizontal or vertical ignoring case; anything else comes back as
			// UNDEFINED.
			root.setAttribute(DIRECTION, direction.toString().toLowerCase());
			document.appendChild(root);
			for (LineSegment line : lines) {
				Element segment = document.createElement(LINE_SEGMENT);
				// Only the points are written. Each segment's own direction and index are not, so
				// on reading, the order of the list becomes the index.
				for (Point2D p : line.getPoints()) {
					Element point = document.createElement(POINT);
					// Double.toString writes 40 as "40.0", which parseDouble reads back.
					point.setAttribute("x", Double.toString(p.getX()));
					point.setAttribute("y", Double.toString(p.getY()));
					segment.appendChild(point);
				}
				root.appendChild(segment);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// A StreamResult on a File overwrites it. Any exception, such as an unwritable folder,
			// makes the method return false.
			transformer.transform(new DOMSource(document), new StreamResult(file));
			return true;
		} catch (Exception e) {
			System.out.println("Line segment file " + file + " could not be written: " + e);
			return false;
		}
	}
}
