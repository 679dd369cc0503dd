package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorDefaultMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorDefaultActionListener.
 */
public class LineSegEditorDefaultActionListener implements ActionListener {

	/** The editor. */
	LineSegEditor editor;

	/**
	 * Instantiates a new line seg editor default action listener.
	 * 
	 * @param editor
	 *            the editor
	 */
	public LineSegEditorDefaultActionListener(LineSegEditor editor) {
		this.editor = editor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Switches to the default mode from getInstance(); unlike the draw and semi-automatic
		// modes, no editor is attached to it here.
		editor.setMode(LineSegEditorDefaultMode.getInstance());

	}
}
