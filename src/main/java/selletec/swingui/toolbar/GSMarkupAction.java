/*
 * Opens a markup dialog for the current selection in the HTML pane of a GS editor text pane,
 * placing the dialog near the mouse pointer.
 */
package selletec.swingui.toolbar;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;

import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.smleditor.swingui.GSMarkupDialog;
import selletec.spread_selection.MarkupUtil;

import landevan.swingui.toolbar.action.MarkupAction;

public class GSMarkupAction extends MarkupAction {

	
	/**
	 * Must be called before actionPerformed, which reads the pane through this inherited field.
	 */
	public void setEditorTextPane(GSEditorTextPane textPane)	{
		this.textPane = textPane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		new MarkupUtil(textPane, textPane.getSource().length());
		int	start = textPane.getGSHTMLEditorTextPane().getSelectionStart();
		int	end = textPane.getGSHTMLEditorTextPane().getSelectionEnd();
		dialog = new GSMarkupDialog((GSEditorTextPane)textPane, start, end);
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		Point p = pointerInfo.getLocation();
		// Puts the dialog up and to the left of the pointer: a pointer at (500, 300) puts its
		// corner at (300, 220).
		dialog.setLocation(p.x-200, p.y-80);
		dialog.show();
	}
	

}
