package landevan.swingui.wysiwyg;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import landevan.swingui.EditorTextPane;

/**
 * The document listener of the WYSIWYG view. The editor itself learns each change, so there is
 * nothing more to do here.
 */
public class WysiwygDocumentListener implements DocumentListener {

	protected EditorTextPane textPane;

	public WysiwygDocumentListener(EditorTextPane textPane) {
		this.textPane = textPane;
	}

	/**
	 * Every change is ignored here.
	 */
	public void insertUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
