/*
 * Holds a page number with its polygon; PolygonParser produces one of these for each page group it
 * reads.
 */
package jp.ac.privivik.meme.core_selletec.searcher;

import java.awt.Polygon;

/**
 * ページ番号つきの多角形．
 */
public class PagedPolygon {
	private int pageNum;
	private Polygon polygon;

	public PagedPolygon(int pageNum, Polygon polygon) {
		this.pageNum = pageNum;
		this.polygon = polygon;
	}

	public int getPageNum() {
		return pageNum;
	}

	public Polygon getPolygon() {
		return polygon;
	}
}
