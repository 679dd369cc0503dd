/*
 * Editor panel that, when shown, makes the inner editor pane editable, refreshes its text with
 * updateText, and installs a new EditorToolBar on the parent frame. Its factory methods each build
 * a new document listener, mouse listener or toolbar bound to the same pane on every call.
 */
package landevan.swingui.wysiwyg;

import java.awt.event.ComponentEvent;

import javax.swing.JToolBar;
import javax.swing.event.DocumentListener;

import landevan.swingui.AbstractEditorPanel;
import landevan.swingui.EditorFrame;
import landevan.swingui.EditorMouseListener;
import landevan.swingui.EditorTextPane;
import landevan.swingui.toolbar.EditorToolBar;

public class WysiwygPanel extends AbstractEditorPanel {

	public WysiwygPanel(EditorFrame parent, EditorTextPane textPane) {
		super(parent, textPane);
	}

	public DocumentListener getDocumentListener() {
		// A new listener is built on each call, so code that adds one and later removes it must
		// keep the instance it got back.
		return new WysiwygDocumentListener(textPane);
	}

	public void componentHidden(ComponentEvent e) {
		super.componentHidden(e);
	}

	public void componentShown(ComponentEvent e) {
		// The base handling runs first, and only after that do the steps below set the pane's
		// state and the frame's toolbar.
		super.componentShown(e);
		// Setting editable.
		textPane.getGSHTMLEditorTextPane().setEditable(true);
		textPane.getGSHTMLEditorTextPane().updateText();
		
		// Toolbar setting.
		parent.setEditorToolBar(getToolbar());
	}

	public JToolBar getToolbar() {
		return new EditorToolBar(textPane);
	}

	public EditorMouseListener getMouseListener() {
		return new WysiwygMouseListener(textPane);
	}

}
