/*
 * Pairs a spread with a check flag that starts unchecked; toString gives the spread's view name,
 * which is the text a tree shows for the node.
 */
package selletec.spread_selection;

import selletec.logical.Spread;

/**
 * SpreadSelectionTree のスプレッドのノード: スプレッドとチェックの有無．
 */
public class CheckBoxNode {
	private Spread spread;
	private boolean selected = false;

	public CheckBoxNode(Spread spread) {
		this.spread = spread;
	}

	/**
	 * スプレッドの番号 (ツリーに表示される番号)．
	 */
	public int getIndex() {
		// Read from the spread on every call and not stored here, so it follows any renumbering of
		// the spread.
		return spread.getPageViewIndex();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String toString() {
		return spread.getViewName();
	}
}
