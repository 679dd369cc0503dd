/*
 * Parses the engine's polygon text into a list of PagedPolygon, one per page group. The whole
 * string is first checked against ALL, then each group is found in turn and its x/y pairs become
 * the polygon's vertices in order.
 */
package jp.ac.privivik.meme.core_selletec.searcher;

import java.awt.Polygon;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 検索器の出力する多角形の文字列を読む．ページごとに p&lt;page&gt; と頂点 x&lt;x&gt;y&lt;y&gt; の並び，
 * 例: p3x10y20x40y20x40y60x10y60p4x...
 */
public class PolygonParser {
	private static final Pattern ALL = Pattern.compile("(p\\d+(x-?\\d+y-?\\d+)+)+");
	private static final Pattern PAGE = Pattern.compile("p(\\d+)((x-?\\d+y-?\\d+)+)");
	private static final Pattern POINT = Pattern.compile("x(-?\\d+)y(-?\\d+)");

	private String text;

	public PolygonParser(String text) {
		this.text = text;
	}

	public List<PagedPolygon> getPolygon() throws ParseException {
		// A string that strays from the grammar, or an empty one, throws ParseException at offset
		// 0 before any polygon is built.
		if (!ALL.matcher(text).matches()) {
			throw new ParseException(text, 0);
		}
		List<PagedPolygon> polygons = new ArrayList<PagedPolygon>();
		Matcher page = PAGE.matcher(text);
		while (page.find()) {
			Polygon polygon = new Polygon();
			Matcher point = POINT.matcher(page.group(2));
			while (point.find()) {
				// For "p3x10y20x40y20" this gives page 3 with vertices (10,20) and (40,20); a
				// number too large for an int throws NumberFormatException.
				polygon.addPoint(Integer.parseInt(point.group(1)), Integer.parseInt(point.group(2)));
			}
			polygons.add(new PagedPolygon(Integer.parseInt(page.group(1)), polygon));
		}
		return polygons;
	}
}
