/*
 * One ranked search hit: the rectangles it covers, possibly on several pages, and its score, where
 * lower is better.
 */
package jp.ac.privivik.meme.core_selletec.searcher;

/**
 * 検索結果の一つの順位: 矩形 (複数ページにわたることがある) と得点．得点は小さいほど良い．
 */
public class FoundRect {
	private PagedRect[] pRects;
	private double score;

	public FoundRect(PagedRect[] pRects, double score) {
		this.pRects = pRects;
		this.score = score;
	}

	public PagedRect[] getPRects() {
		return pRects;
	}

	public double getScore() {
		return score;
	}
}
