/*
 * Filters the spreads by their page view index against the selection list, keeping the input
 * order.
 */
package selletec.spread_selection;

import java.util.ArrayList;
import java.util.List;

import selletec.logical.Spread;

/**
 * スプレッド選択リスト (例 "2,4,6-10") に番号が入っているスプレッドを選ぶ．
 */
public class SpreadSelector {
	private List<Spread> spreads;
	private String selectionList;

	public SpreadSelector(List<Spread> spreads, String selectionList) {
		this.spreads = spreads;
		this.selectionList = selectionList;
	}

	public List<Spread> select() {
		// Parsed once per call, so select can be called again with the same result.
		SelectionListMembershipChecker checker = new SelectionListMembershipChecker(selectionList);
		List<Spread> results = new ArrayList<Spread>();
		for (int i = 0; i < spreads.size(); i++) {
			if (checker.isIn(spreads.get(i).getPageViewIndex())) {
				results.add(spreads.get(i));
			}
		}
		return results;
	}
}
