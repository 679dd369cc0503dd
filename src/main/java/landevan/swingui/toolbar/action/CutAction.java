/*
 * Toolbar listener that cuts the current selection by calling cut on the inner pane returned by
 * getGSHTMLEditorTextPane.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class CutAction implements ActionListener {

	/**
	 * Null after the no-argument constructor, so setEditorTextPane must run before the first
	 * action or actionPerformed throws NullPointerException.
	 */
	private EditorTextPane textPane;

	public CutAction() {
	}

	public CutAction(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void actionPerformed(ActionEvent e) {
		textPane.getGSHTMLEditorTextPane().cut();
	}
}
