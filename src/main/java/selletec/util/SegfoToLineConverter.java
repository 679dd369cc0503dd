package selletec.util;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import selletec.logical.LineSegment;
import selletec.logical.Spread;

import landevan.logical.LineDirection;

/**
 * Reads a plain text line segment file: the first line is the direction (horizontal, vertical
 * or undefined), then one line per segment in reading order, its points as "x,y" separated by
 * spaces.
 */
public class SegfoToLineConverter {
	private Spread spread;

	public SegfoToLineConverter(Spread spread) {
		this.spread = spread;
	}

	/**
	 * A file that cannot be read gives no segments.
	 */
	public Pair<LineDirection, List<LineSegment>> getLines(File file) {
		LineDirection direction = LineDirection.UNDEFINED;
		List<LineSegment> lines = new ArrayList<LineSegment>();
		try {
			// The file is read as UTF-8 whatever the platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line = reader.readLine();
				if (line != null) {
					// The direction word is matched ignoring case. Any other word gives UNDEFINED.
					direction = XMLToLineConverter.toLineDirection(line.trim());
				}
				while ((line = reader.readLine()) != null) {
					// Blank lines are skipped and take no index.
					if (line.trim().equals("")) {
						continue;
					}
					List<Point2D> polygon = new ArrayList<Point2D>();
					// For example, "40,30 80,30" gives two points.
					for (String point : line.trim().split("\\s+")) {
						String[] xy = point.split(",");
						polygon.add(new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
					}
					// The index is the count of segments so far, from 0, so blank lines leave no
					// gaps.
					lines.add(new LineSegment(polygon, direction, lines.size()));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			System.out.println("Line segment file " + file + " could not be read for " + spread + ": " + e);
		}
		// An unreadable file gives UNDEFINED and an empty list, never null.
		// XMLToLineConverter.getLines returns null instead.
		return new Pair<LineDirection, List<LineSegment>>(direction, lines);
	}
}
