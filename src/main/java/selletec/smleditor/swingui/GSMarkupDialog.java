package selletec.smleditor.swingui;

import landevan.swingui.MarkupDialog;

/**
 * The markup dialog of a text of a spread.
 */
public class GSMarkupDialog extends MarkupDialog {

	public GSMarkupDialog(GSEditorTextPane textPane, int start, int end) {
		// start and end bound the text of the pane that the dialog marks up.
		super(textPane, start, end);
	}
}
