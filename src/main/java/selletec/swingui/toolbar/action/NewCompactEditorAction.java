/*
 * Opens a compact GSEditor on the spread selected in the spread tree. Only the first selected path
 * counts, and a null or empty selection, or a first node that does not hold a Spread, ends the
 * action quietly. The workspace window's tabbed pane is saved before the editor is built, and the
 * editor's tabbed pane is registered with the tab manager before it is shown.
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
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.IDATNameInGSTabbedPaneManager;
import selletec.swingui.WorkspaceWindow;

public class NewCompactEditorAction implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		TreePath[] paths = SpreadTree.getInstance().getSelectedPaths();
		if (paths == null || paths.length == 0) {
			return;
		}
		// Expects tree nodes to be DefaultMutableTreeNode objects holding GSResource user objects;
		// any other type throws ClassCastException here.
		GSResource selected = (GSResource) (((DefaultMutableTreeNode) paths[0].getLastPathComponent()).getUserObject());
		if (selected instanceof Spread) {
			Spread spread = (Spread) selected;
			if (spread == null) {
				JOptionPane.showMessageDialog(WorkspaceWindow.getInstance(), "Select Spread");
				return;
			}

			WorkspaceWindow.getInstance().tabbedPaneSave();
			// editor type 1: compact editor; the only difference from NewEditorAction
			GSEditor editor = new GSEditor(spread, 1);

			IDATNameInGSTabbedPaneManager.registorGSEditorTabbedPane(editor.getSMLTabbedPane());
			editor.setVisible(true);
		}
	}

}
