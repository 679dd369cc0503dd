/*
 * Contract for spread-canvas states. Each mouse callback and the paint call receive the
 * SpreadCanvas being handled, and getType returns one of the type codes below, so callers can tell
 * which kind of state is active.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.swingui.GSMouseEvent;

public interface State
{
	/**
	 * Same values as the LineSegEditorState codes.
	 */
	public final static int DEFAULT = 0;
	public final static int UNISELECTED = 1;
	public final static int MULTISELECTED = 2;
	
	public void mouseClicked(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mouseEntered(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mouseExited(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mousePressed(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mouseReleased(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mouseDragged(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void mouseMoved(GSMouseEvent e, SpreadCanvas spreadCanvas);
	public void paint(Graphics g, SpreadCanvas spreadCanvas);
	
	public int getType();
}
