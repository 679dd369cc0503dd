/*
 * Passes the action to the export method of the workspace window singleton, without using the
 * event's details.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.WorkspaceWindow;

public class TextExportActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		WorkspaceWindow.getInstance().export();
	}

}
