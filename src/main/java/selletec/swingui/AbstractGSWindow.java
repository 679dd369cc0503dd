package selletec.swingui;

import java.awt.Frame;

import javax.swing.JFrame;

import selletec.smleditor.swingui.GSEditorFrame;

/**
 * The base of the workspace window and the editor windows.
 */
@SuppressWarnings("serial")
public abstract class AbstractGSWindow extends JFrame implements GSEditorFrame {

	public AbstractGSWindow(String title) {
		super(title);
	}

	public Frame getFrame() {
		return this;
	}
}
