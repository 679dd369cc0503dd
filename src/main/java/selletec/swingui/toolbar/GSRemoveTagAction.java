/*
 * Lets the inherited remove-tag action work on a GS editor text pane, set through
 * setEditorTextPane before the action runs.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;

import selletec.smleditor.swingui.GSEditorTextPane;

import landevan.swingui.toolbar.action.RemoveTagAction;

public class GSRemoveTagAction extends RemoveTagAction {

	public void setEditorTextPane(GSEditorTextPane textPane)	{
		this.textPane = textPane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
	

}
