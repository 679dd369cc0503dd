package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.drawing_mode.SelectLineSegEditorMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class SelectLineSegModeActionListener.
 */
public class SelectLineSegModeActionListener implements ActionListener {

	/** The editor. */
	private LineSegEditor editor;

	/**
	 * Instantiates a new select line seg mode action listener.
	 *
	 * @param parent
	 *            the parent
	 */
	public SelectLineSegModeActionListener(LineSegEditor parent) {
		this.editor = parent;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent e) {
		// Switches to the select mode from getInstance() without attaching an editor, unlike the
		// draw and semi-automatic modes.
		editor.setMode(SelectLineSegEditorMode.getInstance());
	}
}
