/*
 * Shared default mouse mode. A click goes to the empty base method, so it does nothing, and a
 * mouse move is passed on to the text pane's own mouseMoved handler.
 */
package landevan.swingui.mouse_state;

import java.awt.event.MouseEvent;

import landevan.swingui.EditorTextPane;

public class DefaultMouseMode extends MouseMode {
	/**
	 * Created once when the class loads, so getInstance never returns null and every caller gets
	 * the same instance.
	 */
	private static DefaultMouseMode singleton = new DefaultMouseMode();

	public static DefaultMouseMode getInstance() {
		return singleton;
	}

	@Override
	public void mouseClicked(MouseEvent e, EditorTextPane textPane) {
		super.mouseClicked(e, textPane);
	}

	@Override
	public void mouseMoved(MouseEvent e, EditorTextPane textPane) {
		textPane.mouseMoved(e);
	}
}
