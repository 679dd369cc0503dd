/*
 * Panel that shows one result set at a time: a header with the set's position, score and spread
 * name, then one row per member result. next and back step through the list by calling showResult
 * with the neighbouring index.
 */
package selletec.image_search.research.swingui;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.normal.swingui.AbstractSearchResultPanel;
import selletec.image_search.research.SearchResultSet;

/**
 * 共起検索の結果の組を一つずつ見せる．
 */
public class RESearchResultPanel extends AbstractSearchResultPanel {
	private List<SearchResultSet> results;
	/**
	 * Index of the set on display; it stays 0 while the list is empty.
	 */
	private int current = 0;

	public RESearchResultPanel(List<SearchResultSet> results) {
		this.results = results;
		setLayout(new GridLayout(0, 1));
	}

	/**
	 * Clears and rebuilds every row. Only the empty list is checked, so index must lie in
	 * 0..size-1. On an empty list, current is left unchanged.
	 */
	public void showResult(int index) {
		removeAll();
		if (results.isEmpty()) {
			add(new JLabel("No result"));
			return;
		}
		current = index;
		SearchResultSet set = results.get(index);
		add(new JLabel("Set " + (index + 1) + " / " + results.size() + "   score " + String.format("%.6f", set.getScore())
				+ "   " + set.getSpread().getViewName()));
		List<SearchResult> members = set.getResults();
		for (int i = 0; i < members.size(); i++) {
			SearchResult result = members.get(i);
			add(createResultPanel("Query " + i + ": line " + result.getLineIndex() + ", score "
					+ String.format("%.6f", result.getScore()), result, new JLabel()));
		}
	}

	public void next() {
		// Stops at the last set; for example, with 3 sets and current at 2, nothing happens.
		if (current + 1 < results.size()) {
			showResult(current + 1);
		}
	}

	public void back() {
		if (current > 0) {
			showResult(current - 1);
		}
	}
}
