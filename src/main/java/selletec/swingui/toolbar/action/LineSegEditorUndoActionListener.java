package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorUndoActionListener.
 */
public class LineSegEditorUndoActionListener implements ActionListener {

	/** The editor. */
	LineSegEditor editor;

	/**
	 * Instantiates a new line seg editor undo action listener.
	 * 
	 * @param editor
	 *            the editor
	 */
	public LineSegEditorUndoActionListener(LineSegEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Undo on an empty stack does nothing. Otherwise the popped snapshot replaces the lines,
		// the indexes are renumbered to match, and the editor repaints.
		if (!editor.linestackIsEmpty()) {
			List<LineSegmentForEdit> lines = editor.popLinestack();
			editor.setLinesForEdit(lines);
			editor.rewriteLineSegIndexes();
			editor.repaint();
		}
	}
}
