/*
 * Answers the action only by calling InConstruction.message(); the constructor stores nothing.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.smleditor.swingui.LineSegEditor;
import selletec.util.InConstruction;

public class ImportDscFileAction implements ActionListener {

	public ImportDscFileAction(LineSegEditor parent) {

	}

	public void actionPerformed(ActionEvent e) {
		InConstruction.message();

	}

}
