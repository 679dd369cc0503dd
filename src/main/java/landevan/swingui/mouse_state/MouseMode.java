/*
 * Base for mouse modes in which every handler receives the event together with the text pane it
 * happened on, so a mode needs no pane of its own. Each method here does nothing, so a subclass
 * overrides only the events it reacts to.
 */
package landevan.swingui.mouse_state;

import java.awt.event.MouseEvent;

import landevan.swingui.EditorTextPane;

public abstract class MouseMode {

    public void mouseClicked(MouseEvent e, EditorTextPane textPane) {
    }

    public void mouseEntered(MouseEvent e, EditorTextPane textPane) {
    }

    public void mouseExited(MouseEvent e, EditorTextPane textPane) {
    }

    public void mousePressed(MouseEvent e, EditorTextPane textPane) {
    }

    public void mouseReleased(MouseEvent e, EditorTextPane textPane) {
    }

    public void mouseDragged(MouseEvent e, EditorTextPane textPane) {
    }

    public void mouseMoved(MouseEvent e, EditorTextPane textPane) {
    }
}
