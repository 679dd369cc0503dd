/*
 * Declares what a drawing mode on a SpreadCanvas must handle: the seven mouse events, painting,
 * cancel, and a temporary flag set through setTemporary and read through isTemporary.
 * DrawingModeAdapter supplies base versions of all of them.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.swingui.GSMouseEvent;

/**
 * GSのマウスオペレーションを表現するインターフェース。
 *
 */
public interface Mode {
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas);

	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas);

	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas);

	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas);

	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas);

	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas);

	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas);

	public void paint(Graphics g, SpreadCanvas canvas);

	public void cancel();

	public void setTemporary(boolean sw);
	public boolean isTemporary();

}
