/*
 * Opens a line segment editor on the spread of the given editor frame, but only when the line
 * segment editor preference is enabled. It first makes image label lines visible, then builds the
 * editor, puts it in the default mode and shows it.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorDefaultMode;
import selletec.logical.Preference;
import selletec.smleditor.swingui.GSEditorFrame;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorActionListener.
 */
public class LineSegEditorActionListener implements ActionListener {

	/** The parent. */
	private GSEditorFrame parent;

	/**
	 * Instantiates a new line seg editor action listener.
	 * 
	 * @param parent
	 *            the parent frame
	 */
	public LineSegEditorActionListener(GSEditorFrame parent) {
		this.parent = parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (Preference.getInstance().isEnabledLineSegmentEditor()) {
			ImageLabel.setLineVisible(true);
			// Line visibility is already switched on at this point, so it stays on even when there
			// is no spread and no editor opens.
			if (parent.getSpread() == null) {
				return;
			}
			LineSegEditor editor = new LineSegEditor(parent.getSpread());
			editor.setMode(LineSegEditorDefaultMode.getInstance());

			editor.setVisible(true);
		}
	}
}
