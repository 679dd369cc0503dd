/*
 * Opens a workspace file for the toolbar, either through the WebDAV open flow or from a local file
 * chooser that starts in the working folder and is filtered by GSFileFilter.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import selletec.swingui.WorkspaceWindow;

import webdav.WebDavListenerAction;

/**
 * GS ファイルを開く．location 0: ローカルのファイル，1: WebDAV サーバーのファイル．
 */
public class OpenActionListener implements ActionListener {

	protected int location = 0;

	public OpenActionListener(int location) {
		this.location = location;
	}

	public void actionPerformed(ActionEvent e) {
		// Only 1 selects WebDAV; every other value, including 0, falls through to the local
		// chooser.
		if (this.location == 1) {
			new WebDavListenerAction().open();
			return;
		}
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		JFileChooser chooser = new JFileChooser(".");
		chooser.setFileFilter(new GSFileFilter());
		// The reset below runs only when the dialog was approved and window.open reports success,
		// so a cancelled or failed open changes nothing.
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION && window.open(chooser.getSelectedFile())) {
			// ワークスペースはもう WebDAV のファイルではない
			window.unlock();
			window.setLastsave(0);
		}
	}
}
