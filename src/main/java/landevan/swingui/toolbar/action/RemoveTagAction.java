package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import landevan.swingui.EditorTextPane;

public class RemoveTagAction implements ActionListener {

	protected EditorTextPane textPane;
	protected int start;
	protected int end;

	public RemoveTagAction() {
	}

	public RemoveTagAction(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void setEditorTextPane(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	/**
	 * The selection bounds are kept in the protected fields but not passed on; the pane is only
	 * asked to updateText.
	 */
	public void actionPerformed(ActionEvent e) {
		start = textPane.getGSHTMLEditorTextPane().getSelectionStart();
		end = textPane.getGSHTMLEditorTextPane().getSelectionEnd();
		textPane.getGSHTMLEditorTextPane().updateText();
	}
}
