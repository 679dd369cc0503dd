/*
 * Opens a MarkupDialog for the text selected in the inner editor pane, passing the outer pane and
 * the selection's start and end offsets. If nothing is selected, it does nothing.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;
import landevan.swingui.MarkupDialog;

public class MarkupAction implements ActionListener {

	protected EditorTextPane textPane;
	/**
	 * Replaced by a new dialog on each action that has a selection, and protected so subclasses
	 * can reach the last one shown.
	 */
	protected MarkupDialog dialog;

	/**
	 * This is the only way to supply the pane, since there is no constructor that takes one, so it
	 * must be called before actionPerformed.
	 */
	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void actionPerformed(ActionEvent e) {
		int start = textPane.getGSHTMLEditorTextPane().getSelectionStart();
		int end = textPane.getGSHTMLEditorTextPane().getSelectionEnd();
		// Equal offsets mean an empty selection, for example a caret at 12 gives start 12 and end
		// 12, so no dialog opens.
		if (start == end) return;
		dialog = new MarkupDialog(textPane, start, end);
		dialog.show();
	}
}
