/*
 * ActionListener whose actionPerformed body is empty, so triggering it changes nothing.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowUsersNoteAction implements ActionListener {

	public void actionPerformed(ActionEvent arg0) {

	}

}
