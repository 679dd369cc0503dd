package selletec.smleditor.swingui;

import com.evtavel.ekit.GSHTMLEditorSearchActionListner;

import selletec.logical.SmartDocument;
import selletec.swingui.toolbar.action.CurrentTextSearchActionListener;

import landevan.swingui.EditorTextPane;

/**
 * The editor of one text of a spread (an IDAT): it starts with the document's source, and
 * Ctrl+T opens the search dialog.
 */
public class GSEditorTextPane extends EditorTextPane {

	public GSEditorTextPane(SmartDocument document) {
		super(document.getSource());
		this.document = document;
		setSearchAction(new GSHTMLEditorSearchActionListner() {
			public void actionPerformed() {
				new CurrentTextSearchActionListener().actionPerformed(null);
			}
		});
	}

	public SmartDocument getSmartDocument() {
		return document;
	}
}
