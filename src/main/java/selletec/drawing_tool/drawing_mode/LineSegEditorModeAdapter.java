/*
 * Gives every LineSegEditorMode method an empty body, so subclasses override only the events they
 * handle. Its extra setCursor takes a SpreadCanvas, not a LineSegEditorCanvas, and sets that
 * canvas's image label to the DefaultState cursor; none of the handlers here call it.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorModeAdapter implements LineSegEditorMode {

	@Override
	public void cancel() {
		
	}
	
	/**
	 * This does not override anything in LineSegEditorMode, so a caller needs a SpreadCanvas to
	 * use it.
	 */
	public void setCursor(SpreadCanvas canvas) {
		canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas) {
		
	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas canvas) {
		
	}

}
