package selletec.smleditor.swingui;

import java.awt.Frame;

import selletec.logical.Spread;

/**
 * A window that edits one spread: the workspace window or an editor window.
 */
public interface GSEditorFrame {
	Spread getSpread();

	/**
	 * The window as a Frame, for callers that hold only this interface.
	 */
	Frame getFrame();
}
