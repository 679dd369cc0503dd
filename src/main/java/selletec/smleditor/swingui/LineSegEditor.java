package selletec.smleditor.swingui;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.logical.Spread;

/**
 * The line segment editor: a window that shows a spread with its line segments to edit.
 */
@SuppressWarnings("serial")
public class LineSegEditor extends JFrame {
	private LineSegEditorCanvas canvas;

	public LineSegEditor(Spread spread) {
		super("Line Segment Editor - " + spread.getViewName());
		canvas = new LineSegEditorCanvas(spread);
		getContentPane().add(canvas, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1000, 700);
	}

	public void setMode(LineSegEditorMode mode) {
		canvas.getLineSegEditorImageLabel().setMode(mode);
	}
}
