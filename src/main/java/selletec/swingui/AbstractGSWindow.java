package selletec.swingui;

import java.awt.Frame;

import javax.swing.JFrame;

import selletec.drawing_tool.SpreadCanvas;
import selletec.smleditor.swingui.GSEditorFrame;

/**
 * The base of the workspace window and the editor windows.
 */
@SuppressWarnings("serial")
public abstract class AbstractGSWindow extends JFrame implements GSEditorFrame {

	public AbstractGSWindow(String title) {
		super(title);
	}

	/**
	 * Returns this window as a Frame.
	 */
	public Frame getFrame() {
		return this;
	}

	/**
	 * The pane that shows the spread's image; null while the window shows none.
	 */
	public SpreadCanvas getSpreadCanvas() {
		// Subclasses that show an image override this. Callers must handle null.
		return null;
	}
}
