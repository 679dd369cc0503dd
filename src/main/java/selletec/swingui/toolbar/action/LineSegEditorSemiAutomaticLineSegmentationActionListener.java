package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.LineSegEditorSemiAutomaticMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class
 * LineSegEditorSemiAutomaticLineSegmentationActionListener.
 */
public class LineSegEditorSemiAutomaticLineSegmentationActionListener implements ActionListener {

	/** The editor. */
	LineSegEditor editor;

	/**
	 * Instantiates a new line seg editor semi automatic line segmentation
	 * action listener.
	 * 
	 * @param editor
	 *            the editor
	 */
	public LineSegEditorSemiAutomaticLineSegmentationActionListener(LineSegEditor editor) {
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
		// The mode comes from getInstance() and may be shared between editors, so this editor is
		// attached first; the mode then works on the editor set last.
		LineSegEditorSemiAutomaticMode tmp = LineSegEditorSemiAutomaticMode.getInstance();
		tmp.setEditor(editor);
		editor.setMode(tmp);

	}

}
