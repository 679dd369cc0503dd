package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * The Class LineSegEditorZoomInOutActionListener.
 */
public class LineSegEditorZoomInOutActionListener implements ActionListener {

	/** The editor. */
	LineSegEditor editor;

	/** The type. */
	String type;

	/** The canvas. */
	LineSegEditorCanvas canvas;

	/**
	 * Instantiates a new line seg editor zoom in out action listener.
	 * 
	 * @param editor
	 *            the editor
	 * @param type
	 *            the type
	 */
	public LineSegEditorZoomInOutActionListener(LineSegEditor editor, String type) {
		this.editor = editor;
		this.type = type;
		// The canvas is fetched once here, so the editor must already have it when this listener
		// is built.
		canvas = editor.getLineSegEditorCanvas();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// type must be exactly "ZoomIn" or "ZoomOut", case-sensitive; any other value makes clicks
		// do nothing, and null throws.
		if (type.equals("ZoomIn")) {
			canvas.zoomIn();
		} else if (type.equals("ZoomOut")) {
			canvas.zoomOut();
		}
	}
}
