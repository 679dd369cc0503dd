/*
 * Declares what a line segment editor mode must handle: the seven mouse events and paint, each
 * given the LineSegEditorCanvas it acts on, plus cancel. It parallels Mode, but without the
 * temporary flag.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.swingui.GSMouseEvent;

public interface LineSegEditorMode {
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas);

	public void paint(Graphics g, LineSegEditorCanvas canvas);

	public void cancel();
}
