/*
 * Pastes by calling paste(true) on the inner editor pane. PasteAsTextAction is the same except
 * that it passes false, so that flag is what tells the two paste actions apart.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class PasteAction implements ActionListener {

	/**
	 * Null after the no-argument constructor, so setEditorTextPane must run before the first
	 * action.
	 */
	private EditorTextPane textPane;

	public PasteAction() {
	}

	public PasteAction(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void actionPerformed(ActionEvent e) {
		textPane.getGSHTMLEditorTextPane().paste(true);
	}
}
