/*
 * Modal dialog that browses a WebDAV server one folder at a time and picks a file to open. The
 * WebDavDownLoadEvent collects the result: the current folder path, a stack of parent folders for
 * Up, the chosen name and lock token, and the read-only and unlock flags. The caller first calls
 * list with a starting folder, which fills the list and sets the path, and then shows the dialog;
 * showing blocks because the dialog is modal. The workspace record lets a file that the workspace
 * already holds locked be chosen again without a new lock.
 */
package webdav;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.webdav.lib.Lock;

import selletec.logical.Preference;

/**
 * WebDAV サーバーのファイルを選ぶダイアログ．フォルダを PROPFIND で一覧し，ダブルクリックでフォルダに入る．
 * 選んだファイルはロックする．他の人がロックしていれば読み取り専用で開くか尋ねる．
 * 結果は getEvent() の WebDavDownLoadEvent に入る (取り消しなら getDownload() が null)．
 */
@SuppressWarnings("serial")
public class WebDavChooser extends JDialog {

	protected WebDavProcessor processor;
	protected WebDavDownLoadEvent event;
	/** ワークスペースが開いている WebDAV のファイル (null もある) */
	protected WebDavUploadLoadEvent workspace;
	protected JList list = new JList();
	protected JLabel label = new JLabel();

	public WebDavChooser(Frame owner, WebDavProcessor processor, WebDavUploadLoadEvent workspace) {
		super(owner, "Open WebDAV", true);
		this.processor = processor;
		this.workspace = workspace;
		// The stack starts empty, so Up does nothing until open has entered a subfolder.
		event = new WebDavDownLoadEvent(this);
		event.setStack(new Stack<String>());
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				PropFindInfo info = (PropFindInfo) value;
				// Example: a folder named book1 shows as "book1/", and a locked file shows as
				// "a.gsx   (locked)".
				String text = info.getDisplayname() + (info.isDirectory() ? "/" : "")
						+ (info.getLocks().isEmpty() ? "" : "   (locked)");
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					open();
				}
			}
		});
		JButton up = new JButton("Up");
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Up lists the last pushed parent and pops it only if the listing worked, so a
				// failed request leaves the stack and the current folder as they were.
				if (!event.getStack().isEmpty() && list(event.getStack().peek())) {
					event.getStack().pop();
				}
			}
		});
		JButton open = new JButton("Open");
		open.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				open();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(up);
		buttons.add(open);
		buttons.add(cancel);
		getContentPane().add(label, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 400);
		setLocationRelativeTo(owner);
	}

	public WebDavDownLoadEvent getEvent() {
		return event;
	}

	/**
	 * サーバーのフォルダを一覧する．サーバーに届かなければそう告げて false．
	 */
	public boolean list(String path) {
		try {
			PropFindInfo[] infos = processor.getPropFindInfo(path, 1);
			// A null answer shows an empty list rather than failing.
			list.setListData(infos == null ? new PropFindInfo[0] : infos);
		} catch (IOException e) {
			// On failure the list, label and path keep the previous folder.
			WebDavListenerAction.cannotReach(this);
			return false;
		}
		// The path changes only after a successful request, which is why callers push or pop the
		// stack based on the return value.
		event.setDownloadpath(processor.getPath(path));
		label.setText(" /" + event.getDownloadpath());
		return true;
	}

	/**
	 * 選んだフォルダに入るか，選んだファイルをロックして (読み取り専用なら，そのまま) 閉じる．
	 */
	protected void open() {
		PropFindInfo info = (PropFindInfo) list.getSelectedValue();
		if (info == null) {
			return;
		}
		// The current folder is read before a subfolder is listed, so it is the one pushed as the
		// parent.
		String path = event.getDownloadpath();
		if (info.isDirectory()) {
			if (list(info.getPath())) {
				event.getStack().push(path);
			}
			return;
		}
		String name = info.getDisplayname();
		String token = null;
		ArrayList owners = new ArrayList();
		// A lock counts as the workspace's own only if path, name and token all match. Then unlock
		// is cleared so the caller neither releases it after a failed open nor drops the old
		// workspace lock; the owner of every other lock is collected.
		for (Object lock : info.getLocks()) {
			// ワークスペースが持つロックならそのまま使う
			if (workspace != null && path.equals(workspace.getUploadpaht()) && name.equals(workspace.getUploadname())
					&& ((Lock) lock).getLockToken().equals(workspace.getLockToken())) {
				event.setUnlock(false);
				event.setDownload(name, workspace.getLockToken());
				return;
			}
			owners.add(((Lock) lock).getOwner());
		}
		try {
			// A new lock is requested only when the file has no locks. Otherwise token stays null.
			if (owners.isEmpty()) {
				token = processor.lock(path, name, Preference.getInstance().getWebdavUserName());
			}
		} catch (IOException e) {
			WebDavListenerAction.cannotReach(this);
			return;
		}
		// A null token means either that others hold locks or that the lock request returned none.
		// The prompt names the first owner, or "another user" when there are none.
		if (token == null) {
			if (JOptionPane.showConfirmDialog(this, name + " is locked by " + (owners.isEmpty() ? "another user" : owners.get(0))
					+ ".\nOpen it read-only?", "Open WebDAV", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			// Read-only still records the name with a null token, so the caller downloads and
			// opens it, but save later refuses to upload it.
			event.setReadonly(true);
		}
		event.setDownload(name, token);
	}
}
