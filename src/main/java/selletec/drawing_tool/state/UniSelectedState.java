/*
 * Handles mouse input for the image label while a single region is selected, keeping that region
 * in one shared static instance so the fields persist between events and across switches to other
 * states. A press hit-tests the current spread's regions from the last entry to the first and then
 * does one of these: selects the hit region, starts resizing a memo pad or moving one of its
 * arrows, or hands the event to DefaultState or MultiSelectedState through ImageLabel.setState. A
 * drag then resizes the view, moves the chosen arrow, or moves the region by the step since the
 * previous event, and a release clears the resize and arrow-moving flags. Clicks open the
 * right-click menu, delete a temporary region, or edit a memo pad's text. A press must come before
 * a drag, because the drag's movement is measured from the press point stored in start.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.RightClickMenu;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.action.DeleteRegionAction;
import selletec.drawing_tool.action.MemoPadTextAction;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.EraserMode;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.region.MemoPadRegion;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.util.ImageToolBarSetModeByMouseEvent;

/**
 * An image label is in UniSelectedState when there is one region selected.
 * In this state, following things can be done:
 *  - The selected region can be moved or resized.
 *  - When a mouse is right clicked, a menu will be shown, with various
 *    operations regarding the selected region.
 *  - With a double click on a MemoPad, its text can be edited.
 */
public class UniSelectedState implements State {

    /**
     * Created once in the static initializer below, so getInstance never returns null and every
     * caller shares the same selection and mode flags.
     */
    private static UniSelectedState singleton;

    /**
     * When true, any unprotected region can be dragged; when false, only unprotected memo pads,
     * bookmarks and anchors move.
     */
    private boolean markupMovable = false;

    /**
     * Last pointer position seen. It is set on press and replaced by end after each drag step, so
     * each drag event moves the region only by the distance since the previous event.
     */
    private Point start;

    private Point end;

    /**
     * May be null; mouseClicked then does nothing and mouseDragged skips all changes except the
     * cursor reset.
     */
    private Region selectedRegion;

    /**
     * Set by drags that resize or move the region and cleared on every release; callers read it
     * through isSelectedRegionMoving.
     */
    private boolean selectedRegionMoving;

    /**
     * One-shot flag: the next press adds an arrow to the selected memo pad and clears the flag
     * again.
     */
    private boolean createArrowPointMode = false;
    
    /**
     * One-shot flag: the next press deletes the arrow at that point and clears both this flag and
     * the memo pad region's own copy.
     */
    private boolean deleteArrowPointMode = false;
    
    /**
     * Set when a press lands on a memo pad arrow head. While it is set, drags move that arrow
     * instead of the region; a release that ends an arrow move clears it.
     */
    private boolean moveArrowPointMode = false;

    private UniSelectedState() {
    }

    static {
        singleton = new UniSelectedState();
    }

    /**
     * Returns reference to singleton object of this class.
     * @return singleton object of this class
     */
    public static UniSelectedState getInstance() {
        return singleton;
    }

    public boolean getMarkupMovability() {
        return (markupMovable);
    }

    public void setMarkupMovability(boolean temp) {
        markupMovable = temp;
    }

    /**
     * Handler for a mouse click when in this state. 
     * @param e mouse event
     * @param canvas SpreadCanvas
     */
    @Override
    public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
        if (selectedRegion == null) {
            return;
        }
        boolean isShift = WorkspaceWindow.getInstance().isShift();
        int clickNum = e.getClickCount();
        int button = e.getButton();
        
        // Read up front but used only by the left-button branch to test for a memo pad double
        // click.
        View view = selectedRegion.getView();
        
        // right button is clicked
        if (button == MouseEvent.BUTTON3) {
            rightButtonClickAction(e, canvas, isShift);
        } else if (button == MouseEvent.BUTTON1) {
            // double clicked on a MemoPad, edit its text
            if (clickNum == 2 &&
                    view.getType() == View.MEMOPAD &&
                    view.contains(e.getPoint2D())) {
                (new MemoPadTextAction(selectedRegion)).actionPerformed(e); // add text (string)
            } else if (WorkspaceWindow.getInstance().isAlt() && !WorkspaceWindow.getInstance().isCtrl()) {
                // Alt with a left click, and Ctrl not held, behaves like a right click; the Shift
                // state is read again for this case.
                rightButtonClickAction(e, canvas, WorkspaceWindow.getInstance().isShift());
            } else if (WorkspaceWindow.getInstance().isCtrl()) {
                //CTRL + LEFT CLICK break out mode and begin Default Mode
            	DefaultState.getInstance().setMode(DefaultDrawingMode.getInstance());
            	(new ImageToolBarSetModeByMouseEvent()).setMode(e, ImageToolBar.modeNone);
            }
        }
        // Every handler ends by restoring DefaultState's cursor, so the pointer looks the same
        // whatever this state did.
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }
    
    private void rightButtonClickAction(GSMouseEvent e, SpreadCanvas canvas, boolean isShift) {
        // Shift with a right click deletes a temporary region at once and shows no menu. Every
        // other case opens the context menu, which is told whether the region is temporary.
        boolean isTemporary = selectedRegion.isTemporary();
        if (isTemporary && isShift) { // delete by shift+right click
        	(new DeleteRegionAction(selectedRegion, this)).execute();
        } else {
        	JPopupMenu menu = new RightClickMenu(selectedRegion, canvas, this, isTemporary); // select display scheme by right click
            // The menu is placed at the event's original point on its component, while hit tests
            // elsewhere use getPoint.
            menu.show(e.getComponent(), e.getOriginalPoint().x, e.getOriginalPoint().y);
            GlobalViewPanel.getInstance().repaint();
        }
    }

    // マウスドラッグ時の動作
    /**
     * Handler for a mouse dragged event when in this state.
     * Resizes or moves the selected region when the mouse is dragged.
     * @param e the mouse event
     * @param canvas SpreadCanvas
     */
    @Override
    public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
        Point2D point = e.getPoint();
        double x = point.getX();
        double y = point.getY();
        double w = canvas.getImageLabel().getImageWidth();
        double h = canvas.getImageLabel().getImageHeight();
        // Clamps the drag point to stay 2 pixels inside the image. For example, with a width of
        // 800, x = 805 becomes 798 and x = -3 becomes 2.
        double xx = x <= 2 ? 2 : (x >= w - 2 ? w - 2 : x); // adjust mouse dragging range within screen
        double yy = y <= 2 ? 2 : (y >= h - 2 ? h - 2 : y);
        Point2D d = new Point2D.Double(xx, yy);

        if (selectedRegion != null) {
            // if resizable, resize
            View view = selectedRegion.getView();
            // Resizable views take the clamped point directly as the new resize position, with no
            // delta from start.
            if (view.isResizable()) { 
                selectedRegionMoving = true;
                view.resize(d);
                WorkspaceWindow.setUpdated(true);
            } else if (view.getType() == View.MEMOPAD && moveArrowPointMode) {
            	// The cast holds because the type was checked as MEMOPAD; the arrow index was
            	// recorded by mousePressed when an arrow head was hit.
            	int index = ((MemoPadView) view).getIndexOfMovingArrow();
            	((MemoPadView) view).arrowMoveBy(index, d);
            	WorkspaceWindow.setUpdated(true);
            }
            else {  // not resizable, ordinary moving through drag
                // Truncates to int because start and end are integer Points.
                end = new Point((int) xx, (int) yy);
                if ((markupMovable && 
                		!selectedRegion.getView().isProtected()) || 
                		(selectedRegion.getView().getType() == View.MEMOPAD &&
                				!selectedRegion.getView().isProtected()) ||
                		(selectedRegion.getView().getType() == View.BOOKMARK &&
                				!selectedRegion.getView().isProtected()) ||
                		(selectedRegion.getView().getType() == View.ANCHOR &&
                				!selectedRegion.getView().isProtected())) {
                    // Moves by the step since the last event. For example, start (100,50) and end
                    // (104,47) give moveBy(4,-3).
                    Point2D p = new Point2D.Double(end.x - start.x, end.y - start.y);
                    selectedRegionMoving = true;
                    selectedRegion.getView().moveBy(p);
                    WorkspaceWindow.setUpdated(true);
                }
                // Advances start even when the region may not move, so a later allowed move
                // doesn't jump by the distance already dragged.
                start = end;
            }
        }
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

    @Override
    public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

    @Override
    public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

    @Override
    public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

     /** マウスプレス時
     * Handler for a mouse press event when in this state.
     *  - if mouse it on a region, that region will be selected.
     *  - if background is pressed, changed to DefaultState.
     *  - if arrow creation mode is on, an arrow to the pressed point is added
     *    to the selected MemoPad.
     * @param e the mouse event
     * @param canvas SpreadCanvas
     */
    @Override
    public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
    	//インスタンス変数startの値を設定
        start = e.getPoint();
        // Arrow creation assumes the selected view is a memo pad. The flag is cleared so each
        // activation adds exactly one arrow, and the early return skips all selection logic.
        if (createArrowPointMode) { 
            MemoPadView view = (MemoPadView)selectedRegion.getView();
            view.addArrow(view.arrowTo(e.getPoint2D()));
            createArrowPointMode = false;
            WorkspaceWindow.setUpdated(true);
            return;
        } else if (deleteArrowPointMode) {
        	// Arrow deletion clears both copies of the delete flag, mirroring
        	// setDeleteArrowPointMode, and also returns before the selection logic runs.
        	MemoPadView view = (MemoPadView)selectedRegion.getView();
        	view.deleteArrow(e.getPoint());
        	deleteArrowPointMode = false;
        	((MemoPadRegion) selectedRegion).setDeleteArrowPointMode(false);
        	return;
        }
        
        boolean contains = false;
        boolean contains_in_arrow_head = false;
        int length = canvas.getCurrentSpread().getRegions().size();
        int indexR = -1;
        int indexA = -1;
        // Scans from the last region to the first, so later entries win when regions overlap. For
        // memo pads, a hit on an arrow head records indexA, while a hit on the body or the arrow
        // shaft records indexR; the loop stops at the first hit.
        for (int i = length - 1; i >= 0; i--) {
            View view = canvas.getCurrentSpread().getRegions().get(i).getView();
            if (view.contains(e.getPoint())) {
                contains = true;
                indexR = i;
                break;
            } else if (view.getType() == View.MEMOPAD) {
            	if (((MemoPadView) view).containsInArrowHead(e.getPoint())) {
            		contains_in_arrow_head = true;
            		indexA = i;
            		break;
            	} else if (((MemoPadView) view).containsInArrow(e.getPoint())) {
            		contains = true;
                    indexR = i;
                    break;
            	}
            }
        }
        boolean regionIsSelected = selectedRegion != null; // is a region selected?
        boolean buttonOne = e.getButton() == MouseEvent.BUTTON1;
        boolean buttonThree = e.getButton() == MouseEvent.BUTTON3;
        if (buttonOne) {
            // Hands the press to DefaultState when Alt and Ctrl are held over a region, or when
            // the drawing mode is neither the default nor the eraser, so the active tool works
            // even over a region. Any current selection is cleared first.
            if ((contains && WorkspaceWindow.getInstance().isAlt() && e.isControlDown())
                    || (contains && (DefaultState.getInstance().getMode() !=DefaultDrawingMode.getInstance()
                        && DefaultState.getInstance().getMode() != EraserMode.getInstance()))) {
                if (regionIsSelected) { // if some region had been selected
                    selectedRegion.getView().setIsSelected(false); // previous selection canceled.
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null); // remove info about that region
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                    selectedRegion = null;
                    State state = DefaultState.getInstance();
                    ImageLabel.setState(state);
                    state.mousePressed(e, canvas);
                    return;
                } else {
                    State state = DefaultState.getInstance();
                    ImageLabel.setState(state);
                    // No selection needs clearing here, so the code falls through to the cursor
                    // reset instead of returning.
                    state.mousePressed(e, canvas);
                }
            } else if (regionIsSelected && contains && e.isControlDown() && e.isShiftDown()) {
                // Ctrl and Shift over a region while one is selected switch to MultiSelectedState,
                // seeding it with the current region and the region at the point.
                MultiSelectedState state = MultiSelectedState.getInstance();
                ImageLabel.setState(state);
                state.addSelectedRegion(selectedRegion);
                
                state.addSelectedRegion(canvas.getRegion(e.getPoint()));
            } else if (buttonOne && contains && e.isShiftDown()) {
            	if (regionIsSelected) { // if some region had been selected
                    selectedRegion.getView().setIsSelected(false); // previous selection canceled.
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null); // remove info about that region
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                }
            	// Shift picks the region through canvas.getAnotherRegion rather than through
            	// indexR from the scan.
            	selectedRegion = canvas.getAnotherRegion(e.getPoint());
                selectedRegion.getView().setIsSelected(true);
                ReasoningWebFrame.getInstance().getElementsPanel().setElement(selectedRegion);
                GlobalViewPanel.getInstance().setSelectedElement(selectedRegion);
                GlobalViewPanel.getInstance().repaint();

            } else if (contains) { // in case some region on
                if (regionIsSelected) { // if some region had been selected
                    selectedRegion.getView().setIsSelected(false); // previous selection canceled.
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null); // remove info about that region
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                }
                // A plain press on a region replaces the selection with the topmost hit.
                selectedRegion = canvas.getRegionByIndex(indexR);
                selectedRegion.getView().setIsSelected(true);
                // in eraser mode, let the eraser handle the press
                if (DefaultState.getInstance().getMode() == EraserMode.getInstance()) {
                    // In eraser mode, the press goes to EraserMode and returns before the elements
                    // panel and global view show the new selection.
                    EraserMode.getInstance().mousePressed(e, canvas);
                    return;
                } else {
                    if (getSelectedRegion().getView().getType() == View.MEMOPAD) {
                        MemoPadView mview = (MemoPadView) selectedRegion.getView();
                        ImageLabel imageLabel = WorkspaceWindow.getInstance().getSpreadCanvas().getImageLabel();
                        imageLabel.getRatio();
                        imageLabel.getGapWidth();
                        imageLabel.getGapHeight();
                        // A press in a memo pad's corner turns on resize mode, so the following
                        // drags take the resize branch of mouseDragged.
                        if (mview.containsInCorner(e.getPoint())) {
                            mview.setResizeMode(true);
                        }
                    }
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(selectedRegion);
                    GlobalViewPanel.getInstance().setSelectedElement(selectedRegion); 
                    GlobalViewPanel.getInstance().repaint();
                }
            } else if (contains_in_arrow_head) {
            	if (regionIsSelected) {
            		selectedRegion.getView().setIsSelected(false);
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                }
            	// A press on an arrow head enters move-arrow mode. The view records which arrow
            	// lies at the point, and mouseDragged moves that arrow.
            	this.setMoveArrowPointMode(true);
            	
            	selectedRegion = canvas.getRegionByIndex(indexA);
                MemoPadView mview = (MemoPadView) selectedRegion.getView();
            	mview.setIsSelected(true);
            	mview.setIndexOfMovingArrow(e.getPoint2D());
            }
            // if no region is on the mouse pointer, then select mode is canceled
            else {
                // A press on the background drops the selection, returns to DefaultState and
                // forwards the press so that state can act on it. With no prior selection, the
                // code switches state without forwarding.
                if (regionIsSelected) {
                    selectedRegion.getView().setIsSelected(false);
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                    selectedRegion = null;
                    State state = DefaultState.getInstance();
                    ImageLabel.setState(state);
                    state.mousePressed(e, canvas);
                } else {
                    selectedRegion = null;
                    State state = DefaultState.getInstance();
                    ImageLabel.setState(state);
                }
            }
        } else if (buttonThree) {
            // The right button changes only the selection, not the state, so the click that
            // follows opens the menu for the newly pressed region.
            if (contains) {
                if (regionIsSelected) {
                    selectedRegion.getView().setIsSelected(false);
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                }
                selectedRegion = canvas.getRegionByIndex(indexR);
                selectedRegion.getView().setIsSelected(true);
            } else if (contains_in_arrow_head) {
                if (regionIsSelected) { 
                    selectedRegion.getView().setIsSelected(false);
                    ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
                    GlobalViewPanel.getInstance().setSelectedElement(null); 
                    GlobalViewPanel.getInstance().repaint();
                }
                selectedRegion = canvas.getRegionByIndex(indexA);
                this.setMoveArrowPointMode(true);
                MemoPadView mview = (MemoPadView) selectedRegion.getView();
                mview.setIsSelected(true);
                mview.setIndexOfMovingArrow(e.getPoint2D());
            }
        }
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

    @Override
    public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
        // Each release ends any move, whatever was dragged.
        selectedRegionMoving = false;
        if (selectedRegion != null) {
            View view = selectedRegion.getView();
            if (view.getType() == View.MEMOPAD) {
                // For a memo pad, a release ends resize mode; otherwise an arrow index of 0 or
                // more, where -1 means no arrow, is reset along with move-arrow mode.
                if (((MemoPadView) view).isResizable()) {
                	((MemoPadView) view).setResizeMode(false);
                } else if (((MemoPadView) view).getIndexOfMovingArrow() >= 0) {
                	((MemoPadView) view).setIndexOfMovingArrow(-1);
                	this.setMoveArrowPointMode(false);
                }
            }
        }
        canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
    }

    /**
     * Paints an image for this state.
     * @param g the graphics context
     * @param canvas SpreadCanvas
     */
    @Override
    public void paint(Graphics g, SpreadCanvas canvas) {
    }

    public Region getSelectedRegion() {
        return selectedRegion;
    }

    public boolean isSelectedRegionMoving() {
        return selectedRegionMoving;
    }
    
    public void setCreateArrowPointMode(boolean mode) {
    	this.createArrowPointMode = mode;
    }
    
    /**
     * Requires a non-null selection. For a memo pad, the flag is copied onto the region so both
     * stay in step.
     */
    public void setDeleteArrowPointMode(boolean mode) {
    	this.deleteArrowPointMode = mode;
    	if (getSelectedRegion().getView().getType() == View.MEMOPAD)
    		((MemoPadRegion) getSelectedRegion()).setDeleteArrowPointMode(mode); 
    }
    
    public void setMoveArrowPointMode(boolean mode) {
    	this.moveArrowPointMode = mode;
    }
    
    /**
     * Replaces the reference only; it changes neither the view's selected flag nor the panels,
     * unlike changeSelectedRegions.
     */
    public void setSelectedRegion(Region region) {
    	selectedRegion = region;
    }

    @Override
    public int getType() {
        return State.UNISELECTED;
    }
    
    /**
     * Makes this the image label's state, deselects the previous region and clears the panels,
     * then marks reg as selected. reg must not be null, and the panels are not set to show the new
     * region here.
     */
    public void changeSelectedRegions(Region reg) {
    	ImageLabel.setState(this);
        boolean regionIsSelected = getSelectedRegion() != null;
        if (regionIsSelected) {
            this.getSelectedRegion().getView().setIsSelected(false);
            ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
            GlobalViewPanel.getInstance().setSelectedElement(null);
            GlobalViewPanel.getInstance().repaint();
        }
        setSelectedRegion(reg);
        reg.getView().setIsSelected(true);
    }
}
