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

	/** the text as it was last read from or written to the document */
	private String savedSource;

	public GSEditorTextPane(SmartDocument document) {
		super(document.getSource());
		// document is inherited from EditorTextPane and is set after super so that
		// getSmartDocument and save use it.
		this.document = document;
		// The baseline is read from the pane the same way save reads it, so a pane nobody has
		// touched compares equal.
		savedSource = getSource("body");
		setSearchAction(new GSHTMLEditorSearchActionListner() {
			public void actionPerformed() {
				// The search listener is called with no event.
				new CurrentTextSearchActionListener().actionPerformed(null);
			}
		});
	}

	public SmartDocument getSmartDocument() {
		return document;
	}

	/**
	 * Writes the text back to the document if it was edited here since it was read or last
	 * written, so that a pane left unedited never overwrites what another window wrote.
	 */
	public void save() {
		String source = getSource("body");
		if (!source.equals(savedSource)) {
			document.setSource(source);
			savedSource = source;
		}
	}
}
