/*
 * Shows the search dialog through SearchDialogManager's static methods, first asking the toolbar's
 * editor text pane for focus when a toolbar is registered.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.current_text_search.SearchDialogManager;

import landevan.swingui.EditorTextPane;

public class CurrentTextSearchActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		// With no registered toolbar the focus step is skipped, but the dialog is still shown.
		if (SearchDialogManager.getGSEditorToolBar() != null) {
			EditorTextPane editorTextPane = SearchDialogManager.getGSEditorToolBar().getEditorTextPane();
			editorTextPane.requestFocusX();
		}

		SearchDialogManager.visible();
	}

}
