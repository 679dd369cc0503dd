/*
 * A window over one spread that joins a tool bar of line segment actions to a LineSegEditorCanvas
 * holding the working list of segments. Each action listener is built with this editor and reaches
 * the canvas and spread through it. pushLinestack and popLinestack keep snapshots of the lines,
 * last in first out, for undo, and setLinesForEdit puts one back on the canvas. save writes the
 * canvas lines to an XML file under the DSC folder and, only on success, clears the spread's lines
 * and repaints the workspace.
 */
package selletec.smleditor.swingui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorDrawMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.action.DeleteLineSegmentsFileAction;
import selletec.swingui.toolbar.action.ImportDscFileAction;
import selletec.swingui.toolbar.action.LineSegEditorDefaultActionListener;
import selletec.swingui.toolbar.action.LineSegEditorDrawActionListener;
import selletec.swingui.toolbar.action.LineSegEditorSemiAutomaticLineSegmentationActionListener;
import selletec.swingui.toolbar.action.LineSegEditorShowLinesActionListener;
import selletec.swingui.toolbar.action.LineSegEditorUndoActionListener;
import selletec.swingui.toolbar.action.LineSegEditorZoomInOutActionListener;
import selletec.swingui.toolbar.action.SelectLineSegModeActionListener;
import selletec.util.XMLToLineConverter;

/**
 * The line segment editor: a window that shows a spread with its line segments, draws new ones by
 * hand or semi-automatically, and saves them to the spread's line segment file.
 */
@SuppressWarnings("serial")
public class LineSegEditor extends JFrame {
	private Spread spread;
	private LineSegEditorCanvas canvas;
	/** 元に戻すための線分リストのスナップショット */
	private Stack<List<LineSegmentForEdit>> linestack = new Stack<List<LineSegmentForEdit>>();

	public LineSegEditor(Spread spread) {
		super("Line Segment Editor - " + spread.getViewName());
		this.spread = spread;
		canvas = new LineSegEditorCanvas(spread);
		// Ctrl+click switches to the draw mode, which then draws for this editor.
		LineSegEditorDrawMode.getInstance().setEditor(this);

		JToolBar toolBar = new JToolBar();
		addButton(toolBar, "Default", new LineSegEditorDefaultActionListener(this));
		addButton(toolBar, "Draw", new LineSegEditorDrawActionListener(this));
		addButton(toolBar, "Semi-automatic", new LineSegEditorSemiAutomaticLineSegmentationActionListener(this));
		addButton(toolBar, "Select", new SelectLineSegModeActionListener(this));
		// Both zoom buttons use one listener class, told apart by the "ZoomIn" or "ZoomOut"
		// string.
		addButton(toolBar, "Zoom In", new LineSegEditorZoomInOutActionListener(this, "ZoomIn"));
		addButton(toolBar, "Zoom Out", new LineSegEditorZoomInOutActionListener(this, "ZoomOut"));
		addButton(toolBar, "Show Indexes", new LineSegEditorShowLinesActionListener(this));
		addButton(toolBar, "Undo", new LineSegEditorUndoActionListener(this));
		addButton(toolBar, "Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		addButton(toolBar, "Import DSC", new ImportDscFileAction(this));
		addButton(toolBar, "Delete Line File", new DeleteLineSegmentsFileAction(this));

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(canvas, BorderLayout.CENTER);
		// Closing disposes only this window, and the undo snapshots go with it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1000, 700);
	}

	/**
	 * Each button gets one listener; a JButton's action command defaults to its label.
	 */
	private static void addButton(JToolBar toolBar, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		toolBar.add(button);
	}

	public Spread getSpread() {
		return spread;
	}

	public LineSegEditorCanvas getLineSegEditorCanvas() {
		return canvas;
	}

	public void setMode(LineSegEditorMode mode) {
		canvas.getLineSegEditorImageLabel().setMode(mode);
	}

	/**
	 * The copy is shallow: adding or removing lines on the canvas later leaves the snapshot
	 * intact, but the LineSegmentForEdit objects are shared, so changing one in place also changes
	 * it in the snapshot.
	 */
	public void pushLinestack() {
		linestack.push(new ArrayList<LineSegmentForEdit>(canvas.getLines()));
	}

	/**
	 * Check this before popLinestack, since Stack.pop on an empty stack throws
	 * EmptyStackException.
	 */
	public boolean linestackIsEmpty() {
		return linestack.isEmpty();
	}

	public List<LineSegmentForEdit> popLinestack() {
		return linestack.pop();
	}

	/**
	 * Used with popLinestack to put the lines of the last snapshot back on the canvas.
	 */
	public void setLinesForEdit(List<LineSegmentForEdit> lines) {
		canvas.setLines(lines);
	}

	public void rewriteLineSegIndexes() {
		canvas.rewriteLineSegIndexes();
	}

	/**
	 * Writes the lines to the spread's line segment file, which the editor reads, and lets the
	 * spread read them again for the overlay.
	 */
	public void save() {
		// The parts are joined without separators, so the DSC folder string and the directory path
		// must end with one: folder "A/", path "B/" and name "p" give "A/B/p.xml".
		File file = new File(Preference.getInstance().getDscFolderPathString() + spread.getSpreadDirParent().getPath()
				+ spread.getFileNameWithoutExtension() + ".xml");
		// The lines are written with the spread's line direction; when write returns false, the
		// spread's lines and the workspace are left as they were.
		if (XMLToLineConverter.write(file, spread.getLineDirection(), canvas.getLines())) {
			spread.setLines(null);
			WorkspaceWindow.getInstance().repaint();
		} else {
			// A failure only shows a message naming the file; the lines stay on the canvas, so
			// Save can be tried again.
			JOptionPane.showMessageDialog(this, "failed to save " + file.getName());
		}
	}
}
