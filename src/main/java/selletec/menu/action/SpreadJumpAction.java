package selletec.menu.action;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import selletec.drawing_tool.ImageLabel;
import selletec.logical.SpreadTree;
import selletec.logical.region.RectangleRegion;
import selletec.swingui.WorkspaceWindow;

/**
 * ワークスペースにスプレッドを表示し，矩形を一時的な矩形として見せる (右クリックで領域として残せる)．
 */
public class SpreadJumpAction {

	public static void jumpToTempRectangleRegion(RectangleRegion region) {
		SpreadTree tree = SpreadTree.getInstance();
		Enumeration<DefaultMutableTreeNode> e = tree.getRootNode().depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = e.nextElement();
			if (node.getUserObject() == region.getSpread()) {
				tree.setSelectionPath(new TreePath(node.getPath()));
				tree.scrollPathToVisible(new TreePath(node.getPath()));
			}
		}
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
		label.moveTo(region.getView().getCenterPoint());
		label.repaint();
	}
}
