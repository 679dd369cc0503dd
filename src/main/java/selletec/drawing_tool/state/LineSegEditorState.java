/*
 * Contract for line-segment editor states. Each mouse callback and the paint call receive the
 * LineSegEditorCanvas, and a state may hold a current drawing mode through setMode and getMode.
 * getType returns a type code from the constants below.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.swingui.GSMouseEvent;

public interface LineSegEditorState
{
	/**
	 * Type codes with the same values as those in State.
	 */
	public static final int DEFAULT = 0;
	public static final int UNISELECTED = 1;
	public static final int MULTISELECTED = 2;
	
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas spreadCanvas);
	public void paint(Graphics g, LineSegEditorCanvas spreadCanvas);
	public void setMode(LineSegEditorMode mode);
	
	public LineSegEditorMode getMode();
	public int getType();
}
