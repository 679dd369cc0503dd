/*
 * Pastes by calling paste(false) on the inner editor pane. PasteAction differs only in passing
 * true, so that flag is what tells the two paste actions apart.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class PasteAsTextAction implements ActionListener {

	/**
	 * Null after the no-argument constructor, so setEditorTextPane must run before the first
	 * action.
	 */
	private EditorTextPane textPane;

	public PasteAsTextAction() {
	}

	public PasteAsTextAction(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void actionPerformed(ActionEvent e) {
		textPane.getGSHTMLEditorTextPane().paste(false);
	}
}
