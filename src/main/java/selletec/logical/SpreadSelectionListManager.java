/*
 * Singleton that holds named spread selection lists, each a spec string of spread numbers. Lists
 * are added or replaced by name and renumbered after the spreads change. They are saved to and
 * restored from a "spreadSelectionLists" element of the saved document.
 */
package selletec.logical;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import selletec.spread_selection.IndexChangeTable;
import selletec.spread_selection.NormalizedSelectionListInString;
import selletec.spread_selection.SelectionListMembershipChecker;

/**
 * 名前付きのスプレッド選択リスト (例 "1-3,7") を保持し，GS ファイルに保存・復元する．
 */
public class SpreadSelectionListManager {
	private static SpreadSelectionListManager singleton = new SpreadSelectionListManager();
	/**
	 * Only cleared, never reassigned, so the reference returned by getSpreadSelectionLists stays
	 * live.
	 */
	private ArrayList<SpreadSelectionList> lists = new ArrayList<SpreadSelectionList>();

	public static SpreadSelectionListManager getInstance() {
		return singleton;
	}

	public ArrayList<SpreadSelectionList> getSpreadSelectionLists() {
		return lists;
	}

	/**
	 * Returns null when no list has that name; the first match wins.
	 */
	public String getSpreadSelectionListString(String name) {
		for (SpreadSelectionList list : lists) {
			if (list.getName().equals(name)) {
				return list.getSpreadSelectionListSpec();
			}
		}
		return null;
	}

	/**
	 * A list of the same name is replaced.
	 */
	public void addSpreadSelectionList(String name, String spec) {
		for (SpreadSelectionList list : lists) {
			if (list.getName().equals(name)) {
				list.setSpreadSelectionListSpec(spec);
				return;
			}
		}
		lists.add(new SpreadSelectionList(name, spec));
	}

	/**
	 * After the spreads are renumbered, each list names the same spreads by their new numbers;
	 * spreads that are gone drop out.
	 */
	public void adjustSpreadSelctionLists(IndexChangeTable table) {
		for (SpreadSelectionList list : lists) {
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			String spec = list.getSpreadSelectionListSpec();
			// A blank spec leaves indexes empty, and no membership test is run for it.
			if (!spec.trim().equals("")) {
				SelectionListMembershipChecker checker = new SelectionListMembershipChecker(spec);
				for (int i = 0; i <= Spread.getCurrentMaxPageIndex(); i++) {
					// A negative table entry marks a spread that is gone. For example, with spec
					// "1-3" and a table mapping 1→1, 2→-1 and 3→2, the result is [1, 2].
					if (checker.isIn(i) && table.get(i) >= 0) {
						indexes.add(table.get(i));
					}
				}
			}
			// Indexes come out in old-index order before convert turns them back into spec text.
			list.setSpreadSelectionListSpec(NormalizedSelectionListInString.convert(indexes));
		}
	}

	public void save(Document document, Element parentElement) {
		Element element = document.createElement("spreadSelectionLists");
		for (SpreadSelectionList list : lists) {
			element.appendChild(list.createXMLElement(document));
		}
		parentElement.appendChild(element);
	}

	public void restore(Element parentElement) {
		// Restored lists replace the current ones rather than merging with them.
		lists.clear();
		// Matches descendants at any depth, not only direct children.
		NodeList nodes = parentElement.getElementsByTagName("spreadSelectionList");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			lists.add(new SpreadSelectionList(element.getAttribute("name"), element.getAttribute("spec")));
		}
	}
}
