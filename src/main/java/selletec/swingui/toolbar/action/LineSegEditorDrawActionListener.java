package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorDrawMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorDrawActionListener.
 */
public class LineSegEditorDrawActionListener implements ActionListener {

	/** The editor. */
	LineSegEditor editor;

	/**
	 * Instantiates a new line seg editor draw action listener.
	 * 
	 * @param editor
	 *            the editor
	 */
	public LineSegEditorDrawActionListener(LineSegEditor editor) {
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
		// The mode comes from getInstance() and may be shared, so this editor is attached to it
		// before the editor switches to it.
		LineSegEditorDrawMode tmp = LineSegEditorDrawMode.getInstance();
		tmp.setEditor(editor);
		editor.setMode(tmp);
	}
}
