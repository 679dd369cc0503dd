/*
 * Routes canvas mouse events while nothing is selected. A press on a region hands off to
 * UniSelectedState, but only in the plain drawing mode or the eraser; every other event goes to
 * the current Mode object. Two static fields hold the built-in instance and the one now installed.
 * setDefaultState and restoreDefaultState switch between them and also pass the choice to
 * ImageLabel.setState, so both must be used together rather than assigning current alone. Each
 * instance keeps its mode and the cursor that changeCursorTo derives from it, read back through
 * getCursor.
 */
package selletec.drawing_tool.state;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.AnchorMode;
import selletec.drawing_tool.drawing_mode.BookmarkMode;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.EraserMode;
import selletec.drawing_tool.drawing_mode.MarkerMode;
import selletec.drawing_tool.drawing_mode.MemoPadMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.drawing_mode.PolygonMode;
import selletec.drawing_tool.drawing_mode.RectangleMode;
import selletec.logical.Preference;
import selletec.swingui.GSMouseEvent;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.util.ImageToolBarSetModeByMouseEvent;

/**
 * The state of the spread canvases while no region is selected. A press on a region selects it
 * (UniSelectedState); other events go to the current drawing mode. getInstance returns the
 * current default state, which a dialog may swap for a region or resource picking one.
 */
public class DefaultState implements State
{
	/**
	 * The built-in instance that restoreDefaultState goes back to, created when the class loads.
	 */
	private static DefaultState plain = new DefaultState();
	/**
	 * What getInstance returns; it starts as plain and changes only through setDefaultState and
	 * restoreDefaultState.
	 */
	private static DefaultState current = plain;

	/**
	 * Target of every delegated event; setMode calls cancel on the old value before replacing it,
	 * so it must not be null when setMode runs.
	 */
	private Mode mode;
	private Cursor cursor;

	public DefaultState()
	{
		mode = DefaultDrawingMode.getInstance();
		setCursor(Cursor.getDefaultCursor());
	}

	public static DefaultState getInstance()
	{
		return current;
	}

	/**
	 * Sets state as the answer of getInstance and hands it to ImageLabel.setState in one step, so
	 * the two never disagree.
	 */
	public static void setDefaultState(DefaultState state)
	{
		current = state;
		ImageLabel.setState(state);
	}

	public static void restoreDefaultState()
	{
		current = plain;
		ImageLabel.setState(plain);
	}

	public Mode getMode()
	{
		return mode;
	}

	/**
	 * After the old mode is cancelled and replaced, changeCursorTo picks the cursor from the new
	 * mode's class.
	 */
	public void setMode(Mode mode)
	{
		// 描きかけの図形は捨てる
		this.mode.cancel();
		this.mode = mode;
		changeCursorTo(mode);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		// Ctrl+Alt draws over a region instead of selecting it.
		boolean drawOver = WorkspaceWindow.getInstance().isAlt() && e.isControlDown();
		// A press becomes a selection only in the plain or eraser mode, without Ctrl+Alt, and on a
		// point inside a region; e.g. in RectangleMode a press on a region still goes to the mode
		// and starts a rectangle.
		if ((mode == DefaultDrawingMode.getInstance() || mode == EraserMode.getInstance())
				&& !drawOver && spreadCanvas.getRegion(e.getPoint()) != null)
		{
			// The selected state is installed on ImageLabel and then given this same press;
			// current is left unchanged, so getInstance still returns this default state.
			State state = UniSelectedState.getInstance();
			ImageLabel.setState(state);
			state.mousePressed(e, spreadCanvas);
			return;
		}
		mode.mousePressed(e, spreadCanvas);
	}

	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		// Ctrl+left click leaves the drawing mode.
		if (e.getButton() == MouseEvent.BUTTON1 && WorkspaceWindow.getInstance().onlyOneOfAltCtrlShiftIsPressed()
				&& WorkspaceWindow.getInstance().isCtrl())
		{
			// Resets the mode here, then passes ImageToolBar.modeNone to
			// ImageToolBarSetModeByMouseEvent; the return keeps this click from reaching either
			// mode.
			setMode(DefaultDrawingMode.getInstance());
			new ImageToolBarSetModeByMouseEvent().setMode(e, ImageToolBar.modeNone);
			return;
		}
		mode.mouseClicked(e, spreadCanvas);
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		// Drags, moves, enters, exits, releases and painting all go to the current mode unchanged.
		mode.mouseDragged(e, spreadCanvas);
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		mode.mouseEntered(e, spreadCanvas);
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		mode.mouseExited(e, spreadCanvas);
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		mode.mouseMoved(e, spreadCanvas);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		mode.mouseReleased(e, spreadCanvas);
	}

	@Override
	public void paint(Graphics g, SpreadCanvas spreadCanvas)
	{
		mode.paint(g, spreadCanvas);
	}

	@Override
	public int getType()
	{
		return State.DEFAULT;
	}

	/**
	 * The cursor of each drawing mode. Unmatched modes get the default arrow.
	 */
	public void changeCursorTo(Mode mode)
	{
		// Top-left hot spot for the memo pad, marker and anchor images; the bookmark and eraser
		// cursors use their own points.
		Point hotSpot = new Point(0, 0);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Image img;
		// MarkerMode and MemoPadMode extend RectangleMode, so they are tested first.
		if (mode instanceof MemoPadMode)
		{
			img = new ImageIcon("./icons/memopad_cursor.png").getImage();
			setCursor(kit.createCustomCursor(img, hotSpot, "memopad_cursor"));
		} else if (mode instanceof MarkerMode)
		{
			img = new ImageIcon("./icons/marker_cursor.png").getImage();
			setCursor(kit.createCustomCursor(img, hotSpot, "marker_cursor"));
		} else if (mode instanceof RectangleMode || mode instanceof PolygonMode)
		{
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		} else if (mode instanceof AnchorMode)
		{
			img = new ImageIcon("./icons/anchor_cursor.png").getImage();
			setCursor(kit.createCustomCursor(img, hotSpot, "anchor_cursor"));
		} else if (mode instanceof BookmarkMode)
		{
			// Uses the same preference file name that BookmarkView.drawShape paints, with the hot
			// spot 10 right and 30 down.
			img = new ImageIcon("./icons/" + Preference.getInstance().getDefaultBookmarkPath()).getImage();
			setCursor(kit.createCustomCursor(img, new Point(10, 30), "bookmark_cursor"));
		} else if (mode instanceof EraserMode)
		{
			img = new ImageIcon("./icons/eraser.png").getImage();
			setCursor(kit.createCustomCursor(img, new Point(5, 5), "eraser_cursor"));
		} else
		{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Only stores the cursor; nothing in this class applies it to a component.
	 */
	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
	}

	public Cursor getCursor()
	{
		return cursor;
	}
}
