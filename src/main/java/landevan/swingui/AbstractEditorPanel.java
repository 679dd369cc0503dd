package landevan.swingui;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.DocumentListener;

/**
 * A view of a text pane in an editor frame. When it is shown, it gives the pane its document and
 * mouse listeners; the subclass puts its tool bar into the frame.
 */
public abstract class AbstractEditorPanel extends JPanel implements ComponentListener {

	protected EditorFrame parent;
	protected EditorTextPane textPane;

	public AbstractEditorPanel(EditorFrame parent, EditorTextPane textPane) {
		super(new BorderLayout());
		this.parent = parent;
		this.textPane = textPane;
		add(textPane, BorderLayout.CENTER);
		addComponentListener(this);
	}

	/**
	 * Fetched again at every showing, not kept by this class.
	 */
	public abstract DocumentListener getDocumentListener();

	public abstract JToolBar getToolbar();

	public abstract EditorMouseListener getMouseListener();

	public void componentShown(ComponentEvent e) {
		// Runs at every showing, so the panel shown last is the last to set its listeners on the
		// pane.
		textPane.getGSHTMLEditorTextPane().setDocumentListener(getDocumentListener());
		textPane.getGSHTMLEditorTextPane().setMouseListener(getMouseListener());
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}
}
