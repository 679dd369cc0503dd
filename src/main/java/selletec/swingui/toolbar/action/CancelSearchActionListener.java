/*
 * Turns off the highlighting in the workspace window toolbar's editor text pane each time the
 * action fires.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.WorkspaceWindow;

public class CancelSearchActionListener implements ActionListener {

	public void actionPerformed(ActionEvent arg0) {
		WorkspaceWindow.getInstance().getGSEditorToolBar().getEditorTextPane().highlightOff();
	}

}
