/*
 * Reads the selection offsets from the inner editor pane and passes them to the remove method of a
 * new SpaceUtil built around the outer pane.
 */
package landevan.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.spread_selection.SpaceUtil;

import landevan.swingui.EditorTextPane;

public class RemoveTagAction implements ActionListener {

	protected EditorTextPane textPane;
	/**
	 * Offsets of the last selection acted on. They are overwritten on every action and are
	 * protected, so subclasses can read them afterwards.
	 */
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
	 * Removes the tags and the formatting of the selected text.
	 */
	public void actionPerformed(ActionEvent e) {
		// Unlike MarkupAction, there is no empty-selection check, so equal offsets are passed to
		// remove as they are.
		start = textPane.getGSHTMLEditorTextPane().getSelectionStart();
		end = textPane.getGSHTMLEditorTextPane().getSelectionEnd();
		new SpaceUtil(textPane).remove(start, end);
	}
}
