/*
 * Toolbar listener that copies the current selection by calling copy on the inner pane returned by
 * getGSHTMLEditorTextPane.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class CopyAction implements ActionListener {

	/**
	 * Null after the no-argument constructor, so setEditorTextPane must run before the first
	 * action or actionPerformed throws NullPointerException.
	 */
	private EditorTextPane textPane;

	public CopyAction() {
	}

	public CopyAction(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void actionPerformed(ActionEvent e) {
		textPane.getGSHTMLEditorTextPane().copy();
	}
}
