/*
 * Default state of the line-segment editor. It forwards every mouse and paint callback to its
 * current LineSegEditorMode, which starts as the shared LineSegEditorDrawMode instance. Left
 * clicks are first checked for a single held modifier key: Alt goes to the right-click handler and
 * Ctrl resets the mode to the draw mode. Right clicks also go to that handler. The state also
 * keeps a Cursor that changeCursorTo picks from the kind of drawing Mode, and setMode pushes that
 * stored cursor to the canvas's image label when the label exists.
 */
package selletec.drawing_tool.state;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.drawing_mode.AnchorMode;
import selletec.drawing_tool.drawing_mode.BookmarkMode;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.EraserMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorDrawMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.drawing_tool.drawing_mode.MarkerMode;
import selletec.drawing_tool.drawing_mode.MemoPadMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.drawing_mode.PolygonMode;
import selletec.drawing_tool.drawing_mode.RectangleMode;
import selletec.logical.Preference;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;

public class LineSegEditorDefaultState implements LineSegEditorState
{	
	/**
	 * Mode that receives every delegated callback; both constructors set it to the draw mode.
	 */
	private LineSegEditorMode mode;
	/**
	 * Read by setMode to reach the image label, so an instance whose setMode is called must be
	 * built with the canvas constructor.
	 */
	private LineSegEditorCanvas canvas;

	/**
	 * Cursor last stored by changeCursorTo or setCursor; it reaches the label only when setMode
	 * runs.
	 */
	private Cursor cursor;
	
	public LineSegEditorDefaultState()
	{
		mode = LineSegEditorDrawMode.getInstance();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	public LineSegEditorDefaultState(LineSegEditorCanvas canvas)
	{
		this.canvas = canvas;
		mode = LineSegEditorDrawMode.getInstance();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	public void setMode(LineSegEditorMode mode)
	{
		// The cursor goes to this editor's own image label, which is not there yet while the label
		// itself is being built.
		LineSegEditorImageLabel imageLabel = canvas.getLineSegEditorImageLabel();
		// The outgoing mode is cancelled before it is replaced, and the new mode handles the next
		// event.
		this.mode.cancel();
		this.mode = mode;
		
		if (imageLabel != null)
			imageLabel.setCursor(cursor);
	}
	
	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas)
	{		
		// button 1 = left, button 3 = right
		if(e.getButton() == MouseEvent.BUTTON1)
		{
		    // With exactly one modifier held, the click is a shortcut and never reaches the mode.
		    // Shift alone passes this test but matches neither branch, so that click is swallowed.
		    if(WorkspaceWindow.getInstance().onlyOneOfAltCtrlShiftIsPressed())
		    {
				if (WorkspaceWindow.getInstance().isAlt())
				{
					this.rightButtonClickAction(e);
				} else if (WorkspaceWindow.getInstance().isCtrl()) {
					setMode(LineSegEditorDrawMode.getInstance());
				}
			}else{
				// Left clicks with no modifier, or with two or more held, are handled by the
				// current mode.
				mode.mouseClicked(e, canvas);	
			}
		}
		 else if(e.getButton() == MouseEvent.BUTTON3)
		 {
			this.rightButtonClickAction(e);
		 }
		 else
		{
			// The middle button and any other button go straight to the mode.
			mode.mouseClicked(e, canvas);	
		}
		
	}
	
	private void rightButtonClickAction(GSMouseEvent e) {
		
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{		
		mode.mouseDragged(e, spreadCanvas);
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{
		mode.mouseEntered(e, spreadCanvas);
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{
		mode.mouseExited(e, spreadCanvas);
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{
		mode.mouseMoved(e, spreadCanvas);
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{
		mode.mousePressed(e, spreadCanvas);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{
		mode.mouseReleased(e, spreadCanvas);
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas spreadCanvas)
	{
		mode.paint(g, spreadCanvas);
	}

	@Override
	public LineSegEditorMode getMode()
	{		
		return this.mode;
	}

	@Override
	public int getType()
	{		
		return LineSegEditorState.DEFAULT;
	}
	
	
	/**
	 * Chooses a cursor from the runtime class of a drawing Mode and stores it through setCursor.
	 * The first matching instanceof wins, so if one mode class extends another, the earlier branch
	 * takes it. The label is not updated here.
	 */
	public void changeCursorTo(Mode mode)
	{
		// Hot spot at the image's top-left pixel, shared by the anchor, memo pad and marker
		// cursors.
		Point hotSpot = new Point(0,0);;
		Image img;
		Cursor cursor;
		String name;

		Toolkit kit = Toolkit.getDefaultToolkit();
		
		if(mode instanceof DefaultDrawingMode)
		{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}else if(mode instanceof RectangleMode)
		{
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			
		}else if(mode instanceof PolygonMode)
		{
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			
		}else if(mode instanceof AnchorMode){
			
			// ImageIcon resolves this relative path against the working directory, so the icons
			// folder must sit there.
			img = new ImageIcon("./icons/anchor_cursor.png").getImage();
			name = "anchor_cursor";
			
			cursor = kit.createCustomCursor(img, hotSpot, name);
			
			setCursor(cursor);
			
		}else if(mode instanceof BookmarkMode){

			// The bookmark icon file name comes from Preference, so this cursor follows the
			// configured default bookmark.
			ImageIcon imageIcon = new ImageIcon("./icons/" + Preference.getInstance().getDefaultBookmarkPath());
			img = imageIcon.getImage();
			// Hot spot is 10 pixels right and 30 pixels down from the image's top-left corner.
			hotSpot = new Point(10, 30);
			name = "bookmark_cursor";
			
			cursor = kit.createCustomCursor(img, hotSpot, name);
			
			setCursor(cursor);
		}else if(mode instanceof EraserMode){
			
			img = new ImageIcon("./icons/eraser.png").getImage();
			
		    name = "eraser_cursor";
		    
		    cursor = kit.createCustomCursor(img, new Point(5, 5),
		            name);
		    
		    this.setCursor(cursor);
		}else if (mode instanceof MemoPadMode) {
			img = new ImageIcon("./icons/memopad_cursor.png").getImage();
			name = "memopad_cursor";
			cursor = kit.createCustomCursor(img, hotSpot, name);
			setCursor(cursor);
		}else if (mode instanceof MarkerMode) {
			img = new ImageIcon("./icons/marker_cursor.png").getImage();
			name = "marker_cursor";
			cursor = kit.createCustomCursor(img, hotSpot, name);
			setCursor(cursor);
		}else{
			
			// Any other mode, including null (instanceof is false for null), falls back to the
			// default arrow.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
		}
	}
	
	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
	}
	
	public Cursor getCursor()
	{
		return this.cursor;
	}
}
