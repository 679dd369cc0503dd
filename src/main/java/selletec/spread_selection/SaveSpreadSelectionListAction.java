package selletec.spread_selection;

/**
 * SetScopePanel の Save ボタン: 欄の選択リストに名前をつけて保存する．
 */
class SaveSpreadSelectionListAction extends ReadSpreadsBySpreadSelectionListAction {
	SaveSpreadSelectionListAction(SetScopePanel setScopePanel) {
		super("", setScopePanel);
	}
}
