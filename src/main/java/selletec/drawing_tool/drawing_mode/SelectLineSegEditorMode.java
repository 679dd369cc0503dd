/*
 * Keeps one selected LineSegmentForEdit in the single shared instance. mousePressed picks it from
 * the canvas, paint highlights it, and cancel clears it. The highlight is drawn only while the
 * canvas's line list still holds the segment, so a segment removed elsewhere stops showing without
 * a call to cancel.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.List;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.LineSegEditorRightClickMenu;
import selletec.drawing_tool.state.LineSegEditorUniSelectedState;
import selletec.drawing_tool.view.LineSegView;
import selletec.logical.LineSegmentForEdit;
import selletec.swingui.GSMouseEvent;

/**
 * The mode of the line segment editor that selects a segment: a press selects the segment under
 * it, a right press also opens the segment's menu.
 */
public class SelectLineSegEditorMode extends LineSegEditorModeAdapter {
	private static SelectLineSegEditorMode singleton = new SelectLineSegEditorMode();

	private LineSegmentForEdit selected;

	private SelectLineSegEditorMode() {
	}

	public static LineSegEditorMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		selected = null;
		List<LineSegmentForEdit> lines = canvas.getLines();
		// The scan runs from the end of the list, so the last-added segment wins where views
		// overlap, and it stops at the first hit. A press that hits nothing leaves selected null
		// and so clears the old selection.
		for (int i = lines.size() - 1; i >= 0 && selected == null; i--) {
			if (lines.get(i).getView().contains(e.getPoint())) {
				selected = lines.get(i);
			}
		}
		// The menu opens only when a segment was hit, and at getOriginalPoint rather than the
		// getPoint used for hit testing.
		if (selected != null && e.getButton() == MouseEvent.BUTTON3) {
			new LineSegEditorRightClickMenu(selected, canvas, LineSegEditorUniSelectedState.getInstance())
					.show(e.getComponent(), e.getOriginalPoint().x, e.getOriginalPoint().y);
		}
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		if (selected != null && canvas.getLines().contains(selected)) {
			LineSegEditorImageLabel label = canvas.getLineSegEditorImageLabel();
			// The view is scaled by the label's ratio and gaps so that the highlight matches the
			// zoomed image.
			LineSegView view = (LineSegView) selected.getView().enlargedView(label.getRatio(), label.getGapWidth(),
					label.getGapHeight());
			view.setIsSelected(true);
			view.drawShapeForLineSegImageLabel((Graphics2D) g, LineSegEditorImageLabel.Show.LINE);
		}
	}

	@Override
	public void cancel() {
		selected = null;
	}
}
