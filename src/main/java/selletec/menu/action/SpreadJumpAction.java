/*
 * Shows a rectangle region of a spread in the workspace window and brings that window to the
 * front; showTempRegion is shared with SpreadOpenAction, which does the same in a new editor.
 */
package selletec.menu.action;

import selletec.drawing_tool.ImageLabel;
import selletec.logical.region.RectangleRegion;
import selletec.swingui.WorkspaceWindow;

/**
 * ワークスペースにスプレッドを表示し，矩形を一時的な矩形として見せる (右クリックで領域として残せる)．
 */
public class SpreadJumpAction {

	public static void jumpToTempRectangleRegion(RectangleRegion region) {
		// ツリーでスプレッドを選択すると，ワークスペースがそれを表示する
		region.getSpread().show();
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		window.validate();
		window.toFront();
		showTempRegion(window.getSpreadCanvas().getImageLabel(), region);
	}

	/**
	 * 矩形を一時的なビューとして加え，その中心に移動する．
	 */
	static void showTempRegion(ImageLabel label, RectangleRegion region) {
		label.addTempView(region.getView());
		// Centring comes after the view is added, so the temporary rectangle ends up in sight.
		label.moveTo(region.getView().getCenterPoint());
		label.repaint();
	}
}
