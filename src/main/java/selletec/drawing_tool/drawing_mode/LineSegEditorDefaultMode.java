/*
 * Supplies a LineSegEditorMode that ignores every event: each mouse handler, paint and cancel has
 * an empty body, so selecting it leaves the canvas and its cursor as they are. The private
 * constructor keeps the instance made at class load as the only one, and getInstance returns it.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorDefaultMode implements LineSegEditorMode {
	
	private static LineSegEditorDefaultMode singleton = new LineSegEditorDefaultMode();
	
	private LineSegEditorDefaultMode() {
	}
	
	public static LineSegEditorDefaultMode getInstance() {
		return singleton;
	}
	
	public void cancel() {
		
	}

	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		
	}

}
