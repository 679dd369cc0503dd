/*
 * Each time the action fires, opens a new CreateLinkDialog owned by the window that was given to
 * the constructor and kept for that purpose.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.connection.CreateLinkDialog;
import selletec.swingui.AbstractGSWindow;

public class CreateLinkActionListener implements ActionListener {
	private AbstractGSWindow parent;

	public CreateLinkActionListener(AbstractGSWindow parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		new CreateLinkDialog(parent).setVisible(true);

	}

}
