/*
 * Opens a LineSegEditor on the first spread selected in the spread tree, after saving the
 * workspace window's tabbed pane. Selections that are empty or whose first node holds something
 * other than a Spread are ignored. Unlike the GSEditor actions, this one does not register a
 * tabbed pane with the tab manager.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import selletec.logical.GSResource;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * The item "Line Segment Editor" of the workspace window's Editor menu.
 */
public class OpenGSLineSegmentEditorAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		TreePath[] paths = SpreadTree.getInstance().getSelectedPaths();
		if (paths == null || paths.length == 0) {
			return;
		}
		// Only paths[0] is looked at, so in a multiple selection every other path is ignored.
		GSResource selected = (GSResource) (((DefaultMutableTreeNode) paths[0].getLastPathComponent()).getUserObject());
		if (selected instanceof Spread) {
			Spread spread = (Spread) selected;
			if (spread == null) {
				JOptionPane.showMessageDialog(WorkspaceWindow.getInstance(), "Select Spread");
				return;
			}

			WorkspaceWindow.getInstance().tabbedPaneSave();

			if (spread == null) {
				return;
			}
			LineSegEditor editor = new LineSegEditor(spread);
			editor.setVisible(true);
		}

	}

}
