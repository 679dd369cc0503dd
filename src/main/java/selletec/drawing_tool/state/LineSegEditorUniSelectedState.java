/*
 * Singleton state for one selected line segment that reacts only to clicks and mouse entry. A
 * right click, or a left click with Alt, opens a LineSegEditorRightClickMenu for the selected
 * segment. A left double click inside a memo-pad view runs MemoPadTextAction. A left click with
 * Ctrl puts DefaultState back in DefaultDrawingMode and sets the image toolbar to no mode. All
 * clicks are ignored while no segment is selected.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorRightClickMenu;
import selletec.drawing_tool.action.MemoPadTextAction;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegment;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.util.ImageToolBarSetModeByMouseEvent;

public class LineSegEditorUniSelectedState implements LineSegEditorState {
	/**
	 * Created eagerly; the private constructor keeps this the only instance, so every caller
	 * shares its fields.
	 */
	private static LineSegEditorUniSelectedState singleton = new LineSegEditorUniSelectedState();
	private boolean markupMovable = false;
	private Point start;
	private Point end;
	private LineSegment selectedLineSeg;
	private boolean createArrowPointMode = false;
	private boolean deleteArrowPointMode = false;
	private boolean moveArrowPointMode = false;

	private LineSegEditorUniSelectedState() {

	}

	public static LineSegEditorUniSelectedState getInstance() {
		return singleton;
	}


	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
		// With no selected segment there is no view or menu target, so the click is dropped.
		if (selectedLineSeg == null) {
			return;
		}
		View view = selectedLineSeg.getView();

		// button 3 = right, button 1 = left; view type 5 = memo pad text
		if (e.getButton() == MouseEvent.BUTTON3) {
			this.rightButtonClickAction(e, spreadCanvas);
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			// Text editing opens only on a double click whose point lies inside a memo-pad view;
			// any other left click falls through to the modifier check.
			if (e.getClickCount() == 2
					&& view.getType() == View.MEMOPAD
					&& view.contains(e.getPoint2D())) {
				MemoPadTextAction action = new MemoPadTextAction(selectedLineSeg);
				action.actionPerformed(e);
			}else if(WorkspaceWindow.getInstance().onlyOneOfAltCtrlShiftIsPressed()){
				if (WorkspaceWindow.getInstance().isAlt()) {
					this.rightButtonClickAction(e, spreadCanvas);
				} else if (WorkspaceWindow.getInstance().isCtrl()) {
					// Ctrl acts on the spread DefaultState and not on this editor, and the toolbar
					// is then set to match.
					DefaultState.getInstance().setMode(DefaultDrawingMode.getInstance());
					new ImageToolBarSetModeByMouseEvent().setMode(e,ImageToolBar.modeNone );
				}
			}
		}

	}

	private void rightButtonClickAction(GSMouseEvent e,
			LineSegEditorCanvas spreadCanvas) {
		JPopupMenu menu = new LineSegEditorRightClickMenu(selectedLineSeg,
				spreadCanvas, this);

		// JPopupMenu.show takes coordinates in the invoking component's space, so the event's
		// original point is passed rather than getPoint2D.
		menu.show(e.getComponent(), e.getOriginalPoint().x,
				e.getOriginalPoint().y);
		
		GlobalViewPanel.getInstance().repaint();
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
		// Entering triggers a canvas repaint; drag, move, press, release and exit are ignored in
		// this state.
		spreadCanvas.repaint();
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas spreadCanvas) {
	}

	@Override
	public int getType() {
		return LineSegEditorState.UNISELECTED;
	}

	@Override
	public LineSegEditorMode getMode() {
		return null;
	}

	@Override
	public void setMode(LineSegEditorMode mode) {
		
	}

}
