package jp.ac.privivik.meme.core_selletec.searcher;

import java.awt.Rectangle;

/**
 * 検索器が返す矩形と，それがあるページ (assign list の行番号，0 から)．
 */
public class PagedRect {
	private int pageIndex;
	private Rectangle rect;

	public PagedRect(int pageIndex, Rectangle rect) {
		this.pageIndex = pageIndex;
		this.rect = rect;
	}

	/**
	 * The two numbers after the rectangle are not read by anything; the caller passes -1, -1.
	 */
	public PagedRect(int pageIndex, Rectangle rect, int i, int j) {
		this(pageIndex, rect);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * The same Rectangle is stored and returned, so changing it changes this result.
	 */
	public Rectangle getRect() {
		return rect;
	}
}
