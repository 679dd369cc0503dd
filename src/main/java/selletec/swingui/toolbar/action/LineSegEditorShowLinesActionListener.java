package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorShowLinesActionListener.
 */
public class LineSegEditorShowLinesActionListener implements ActionListener {

	/** The parent. */
	private LineSegEditor parent;

	/**
	 * Instantiates a new line seg editor show lines action listener.
	 * 
	 * @param parent
	 *            the parent
	 */
	public LineSegEditorShowLinesActionListener(LineSegEditor parent) {
		this.parent = parent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Steps the label's line display mode on from its current value.
		LineSegEditorCanvas canvas = parent.getLineSegEditorCanvas();
		LineSegEditorImageLabel.Show mode = canvas.getLineSegEditorImageLabel().getLineSegShowingMode();
		canvas.getLineSegEditorImageLabel().stepLineSegShowingMode(mode);

		// Repaint the whole editor so the new display mode shows at once.
		parent.repaint();
	}
}
