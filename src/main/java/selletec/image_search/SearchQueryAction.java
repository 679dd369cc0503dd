/*
 * Runs one query through ExternalSearchEngineController and turns the ranked rectangles it returns
 * into SearchResult objects in the inherited results list. Each result also gets the number of the
 * text line under its centre.
 */
package selletec.image_search;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import jp.ac.privivik.meme.core_selletec.searcher.PagedRect;
import jp.ac.privivik.meme.core_selletec.searcher.ResultRects;

import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.SearchResult;
import selletec.logical.LineSegment;
import selletec.logical.Spread;

/**
 * 一つの問い合わせで検索する．外部検索器はページ 0 を問い合わせのページとするので，
 * 問い合わせのスプレッドを先頭にして検索対象 (DSC のあるスプレッド) を並べ，
 * 返ってきたページ番号をこの並びでスプレッドに戻す．
 */
public class SearchQueryAction extends SearchAction {

	private GSQuery query;

	public SearchQueryAction(GSQuery query, List<Spread> spreadsToSearch) {
		super(spreadsToSearch);
		this.query = query;
	}

	public void execute() {
		List<Spread> spreads = new ArrayList<Spread>();
		spreads.add(query.getSpread());
		for (int i = 0; i < spreadsToSearch.size(); i++) {
			Spread spread = spreadsToSearch.get(i);
			// DSC ファイルが (もう) ないスプレッドは検索器に渡さない
			if (spread != query.getSpread() && spread.getDscFile() != null) {
				spreads.add(spread);
			}
		}
		ResultRects resultRects = new ExternalSearchEngineController().search(query, spreads);
		// rank counts kept results across all rank levels from 1, so skipped hits leave no gap;
		// e.g. if the first level-1 hit lies on an excluded query spread, the next kept hit gets
		// rank 1.
		int rank = 1;
		for (int r = 1; r <= ExternalSearchEngineController.maxRank; r++) {
			PagedRect[] pagedRects = resultRects.getPRects(r);
			for (int i = 0; i < pagedRects.length; i++) {
				// The page index points into spreads, the list the engine was given, not into
				// spreadsToSearch.
				Spread spread = spreads.get(pagedRects[i].getPageIndex());
				// 問い合わせのスプレッドが検索対象でなければ，その上の結果は除く
				if (spread == query.getSpread() && !spreadsToSearch.contains(spread)) {
					continue;
				}
				Rectangle rect = pagedRects[i].getRect();
				results.add(new SearchResult(spread, rect, resultRects.getScore(r), rank++, getLineIndex(spread, rect)));
			}
		}
	}

	/**
	 * 矩形の中心を含む行の番号．行がなければ -1．
	 */
	private int getLineIndex(Spread spread, Rectangle rect) {
		// The line list is chosen by isTransformationIsNecessary; a null list gives -1.
		List<LineSegment> lines = spread.isTransformationIsNecessary() ? spread.getLinesForDsc() : spread.getLines();
		if (lines == null) {
			return -1;
		}
		Point2D center = new Point2D.Double(rect.getCenterX(), rect.getCenterY());
		for (int i = 0; i < lines.size(); i++) {
			// The first line whose polygon contains the centre wins, so overlapping lines resolve
			// to the earlier one in the list.
			if (lines.get(i).getView().contains(center)) {
				return lines.get(i).getIndex();
			}
		}
		return -1;
	}
}
