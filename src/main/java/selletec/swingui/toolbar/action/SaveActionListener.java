/*
 * Saves the workspace in the way chosen by the mode given at construction. Mode 1 saves through
 * WebDAV, mode 2 saves everything to the window's current file, and any other value calls
 * saveAll() with no argument. After a successful local save the window is unlocked and its
 * last-save marker set to 0, the marker that the WebDAV sync action reads as a local save.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.WorkspaceWindow;

import webdav.WebDavListenerAction;

/**
 * The SaveActionListener.
 * 
 */
public class SaveActionListener implements ActionListener {

	/** The mode. 0 -> 上書き保存 1 -> WebDAV save 2 -> save to the current file */
	protected int mode = 0;

	/**
	 * Instantiates a new save action listener.
	 */
	public SaveActionListener(int mode) {
		this.mode = mode;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		boolean ans;
		if (this.mode == 1) {
			WebDavListenerAction webDavListenerAction = new WebDavListenerAction();
			webDavListenerAction.save();
		} else if(this.mode == 2){
			WorkspaceWindow window = WorkspaceWindow.getInstance();
			ans = window.saveAll(window.getCurrentFile());
			// A failed save returns at once, leaving the lock and the marker as they were.
			if (ans == false) {
				return;
			}
			window.unlock();
			window.setLastsave(0);
		} else {
			WorkspaceWindow window = WorkspaceWindow.getInstance();
			ans = window.saveAll();
			if (ans == false) {
				return;
			}
			window.unlock();
			window.setLastsave(0);
		}

	}
}
