package selletec.util;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import selletec.swingui.WorkspaceWindow;

/**
 * Sets the mode shown on the image tool bar of the window where the mouse event happened.
 */
public class ImageToolBarSetModeByMouseEvent {

	public ImageToolBarSetModeByMouseEvent() {
	}

	public void setMode(MouseEvent e, int mode) {
		// 画像ツールバーを持つのはワークスペースウィンドウだけ
		if (SwingUtilities.getWindowAncestor(e.getComponent()) instanceof WorkspaceWindow) {
			// Events from any other window are ignored; the mode goes to the single
			// WorkspaceWindow instance.
			WorkspaceWindow.getInstance().getImageToolBar().setMode(mode);
		}
	}
}
