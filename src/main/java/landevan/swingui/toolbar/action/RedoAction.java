/*
 * Toolbar listener that forwards each action to the redo action held by the text pane. It pushes
 * its keyevent flag to that action each time it receives a pane, and does nothing while no pane is
 * set.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class RedoAction implements ActionListener {

	private EditorTextPane textPane;
	/**
	 * Copied to the pane's redo action only when a pane is assigned. Calling setKeyEvent later
	 * does not reach that action until setEditorTextPane runs again.
	 */
	protected boolean keyevent = true;

	public RedoAction() {
	}

	public RedoAction(EditorTextPane textPane) {
		this.textPane = textPane;
		// The field initializer has already set keyevent to true by this point, so a pane passed
		// here always gets true.
		if (textPane != null) {
			this.textPane.getRedoAction().setKeyEvent(keyevent);
		}
	}

	public void setKeyEvent(boolean keyevent) {
		this.keyevent = keyevent;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
		if (textPane != null) {
			this.textPane.getRedoAction().setKeyEvent(keyevent);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (textPane != null) {
			textPane.getRedoAction().actionPerformed(e);
		}
	}
}
