package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

import webdav.WebDavListenerAction;

public class WebDavSyncActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		Preference.getInstance();

		WorkspaceWindow window = WorkspaceWindow.getInstance();
		// The user is asked only when there are unsaved changes; otherwise the sync runs at once.
		if (WorkspaceWindow.isUpdated()) {
			File file = window.getCurrentFile();
			String filename = null;
			if (file != null) {
				filename = file.getName();
			}
			// showConfirmDialog returns 0 for yes, 1 for no, 2 for cancel and -1 when closed: yes saves
			// first, no syncs without saving, and cancel or closing aborts.
			int input = JOptionPane.showConfirmDialog(window, (filename == null) ? "Save the edited contents?"
					: "\"" + filename + "\"" + "   Save this file?");

			// 上書き保存する場合
			if (input == JOptionPane.YES_OPTION) {
				// 保存に失敗した場合は同期しない
				if (window.getLastsave() == 0) {
					// A last-save marker of 0 means a local save, otherwise a WebDAV save; if the
					// save fails, the sync stops.
					if(!window.saveAll()) {
						return;
					}
				} else {
					WebDavListenerAction webDavListenerAction = new WebDavListenerAction();
					if (!webDavListenerAction.save()) {
						return;
					}
				}
			} else if (input == JOptionPane.NO_OPTION) {
			} else if (input == JOptionPane.CANCEL_OPTION || input == JOptionPane.CLOSED_OPTION) {
				return;
			}
		}

		// Reached after yes, after no, or when nothing was edited.
		WebDavListenerAction webDavListenerAction = new WebDavListenerAction();
		webDavListenerAction.sync();
	}
}
