/*
 * Forwards every mouse and mouse-motion event of the text pane, together with that pane, to the
 * current MouseMode. The listener keeps no state besides the pane and the mode.
 */
package landevan.swingui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import landevan.swingui.mouse_state.DefaultMouseMode;
import landevan.swingui.mouse_state.MouseMode;

/**
 * Hands each mouse event of the text pane to the current mouse mode.
 */
public class EditorMouseListener implements MouseListener, MouseMotionListener {

	protected EditorTextPane textPane;
	/**
	 * Starts as the shared DefaultMouseMode instance; each event goes to whatever mode is held
	 * here at the moment it arrives.
	 */
	protected MouseMode mode = DefaultMouseMode.getInstance();

	public EditorMouseListener(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	public void mouseClicked(MouseEvent e) {
		mode.mouseClicked(e, textPane);
	}

	public void mouseEntered(MouseEvent e) {
		mode.mouseEntered(e, textPane);
	}

	public void mouseExited(MouseEvent e) {
		mode.mouseExited(e, textPane);
	}

	public void mousePressed(MouseEvent e) {
		mode.mousePressed(e, textPane);
	}

	public void mouseReleased(MouseEvent e) {
		mode.mouseReleased(e, textPane);
	}

	public void mouseDragged(MouseEvent e) {
		mode.mouseDragged(e, textPane);
	}

	public void mouseMoved(MouseEvent e) {
		mode.mouseMoved(e, textPane);
	}
}
