/*
 * Holds results in rank order. A rank below 1 or past the last result yields a new, empty hit with
 * score +Infinity, so any rank can be read without a bounds check.
 */
package jp.ac.privivik.meme.core_selletec.searcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 順位順の検索結果．順位は 1 から．
 * 結果の数を超える順位を問われると，矩形なし・得点 +Infinity の結果を返す (マージは常に最大順位まで読む)．
 */
public class ResultRects {
	private List<FoundRect> results = new ArrayList<FoundRect>();

	public void addResult(FoundRect foundRect) {
		results.add(foundRect);
	}

	public FoundRect getFoundRect(int rank) {
		if (rank < 1 || rank > results.size()) {
			return new FoundRect(new PagedRect[0], Double.POSITIVE_INFINITY);
		}
		// Rank 1 is list index 0.
		return results.get(rank - 1);
	}

	public PagedRect[] getPRects(int rank) {
		return getFoundRect(rank).getPRects();
	}

	public double getScore(int rank) {
		return getFoundRect(rank).getScore();
	}
}
