/*
 * Opens the region's spread in a new full editor (type 0) and shows the region there through the
 * temporary-rectangle helper of SpreadJumpAction.
 */
package selletec.menu.action;

import selletec.logical.region.RectangleRegion;
import selletec.smleditor.swingui.GSEditor;

/**
 * スプレッドを新しいエディタウィンドウで開き，矩形を一時的な矩形として見せる．
 */
public class SpreadOpenAction {

	public static void openTempRectangleRegion(RectangleRegion region) {
		GSEditor editor = new GSEditor(region.getSpread(), 0);
		editor.setVisible(true);
		editor.validate();
		SpreadJumpAction.showTempRegion(editor.getSpreadCanvas().getImageLabel(), region);
	}
}
