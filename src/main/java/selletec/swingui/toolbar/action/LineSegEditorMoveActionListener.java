/*
 * Listener whose actionPerformed does nothing with the event.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LineSegEditorMoveActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent arg0) {
	}
}
