/*
 * Runs WebDAV open, save and sync for the single workspace window through WebDavProcessor. The
 * static workspace field holds the server path, name, local copy, lock token and read-only flag of
 * the workspace, and every instance shares it. open hands that record to WebDavChooser, downloads
 * the chosen file to its local copy and opens it. save writes the local copy, uploads it with the
 * lock token and releases the lock. sync walks the server tree and downloads new or newer files.
 */
package webdav;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JOptionPane;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

/**
 * WebDAV サーバー上の GS ファイルを開く・保存する・同期する．
 * サーバーのファイルは画像フォルダの同じ相対パスにローカルコピーを置く (path "book1/", name "a.gsx"
 * なら 画像フォルダ/book1/a.gsx)．ワークスペースが WebDAV から開いた (または保存した) ファイルと
 * そのロックトークンは workspace に持つ．
 */
public class WebDavListenerAction {

	/** ワークスペースの WebDAV 上のファイル．null ならワークスペースは WebDAV のファイルではない */
	protected static WebDavUploadLoadEvent workspace;

	/**
	 * WebDavChooser でファイルを選び，ロックして (他の人がロックしていれば読み取り専用で) ダウンロードし，開く．
	 */
	public void open() {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		WebDavProcessor processor = WebDavProcessor.getInstance();
		// A missing processor is reported with the same message as an unreachable server.
		if (processor == null) {
			cannotReach(window);
			return;
		}
		WebDavChooser chooser = new WebDavChooser(window, processor, workspace);
		// If the root cannot be listed, the chooser has already shown the message and is never
		// made visible.
		if (!chooser.list("")) {
			return;
		}
		// This call blocks until the modal chooser is hidden, so the event is read only
		// afterwards.
		chooser.setVisible(true);
		WebDavDownLoadEvent event = chooser.getEvent();
		chooser.dispose();
		// A null name means the chooser was cancelled or no file was chosen.
		if (event.getDownload() == null) {
			return;
		}
		String path = event.getDownloadpath();
		String name = event.getDownload();
		File file = getLocalFile(path, name);
		// The server folder may not exist locally yet, so the local folders are created before
		// downloading.
		file.getParentFile().mkdirs();
		boolean opened = false;
		try {
			// opened stays false after a failed download, an IO error or a failed window.open, and
			// the next block uses it to release only a lock taken for this open.
			if (!processor.download(path, name, file)) {
				JOptionPane.showMessageDialog(window, "Cannot download " + path + name + " from the WebDAV server");
			} else {
				setLastModified(processor, path, name, file);
				opened = window.open(file);
			}
		} catch (IOException e) {
			cannotReach(window);
		}
		if (!opened) {
			// 新しく取ったロックだけを外す
			if (event.isUnlock()) {
				unlock(path, name, event.getLockToken());
			}
			return;
		}
		// When the chooser reused the workspace's own lock, unlock is false, so the workspace lock
		// is kept because it is the same lock.
		if (event.isUnlock()) {
			// 前のワークスペースのロックを外す
			window.unlock();
		}
		// Only a file that opened becomes the new workspace record, replacing the old path, token
		// and read-only flag.
		workspace = new WebDavUploadLoadEvent();
		workspace.setUploadpaht(path);
		workspace.setUploadname(name);
		workspace.setUploadfile(file);
		workspace.setLockToken(event.getLockToken());
		workspace.setReadonly(event.isReadonly());
		// 1 marks the workspace as last opened or saved through WebDAV; the local open sets 0.
		window.setLastsave(1);
	}

	/**
	 * ワークスペースをローカルコピーに保存し，ロックトークンを付けて WebDAV サーバーに PUT して，ロックを外す．
	 * WebDAV のファイルでなければサーバー上の名前を尋ねる．保存できなければ false．
	 */
	public boolean save() {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		WebDavUploadLoadEvent upload = workspace;
		// A workspace not from WebDAV asks for a server name, and the text up to the last '/'
		// becomes the folder. For example, "book1/a.gsx" gives path "book1/" and name "a.gsx", and
		// "a.gsx" gives path "". Such a record has no lock token.
		if (upload == null) {
			File current = window.getCurrentFile();
			String name = JOptionPane.showInputDialog(window, "File name on the WebDAV server",
					current == null ? "workspace.gsx" : current.getName());
			if (name == null) {
				return false;
			}
			upload = new WebDavUploadLoadEvent();
			upload.setUploadpaht(name.substring(0, name.lastIndexOf('/') + 1));
			upload.setUploadname(name.substring(name.lastIndexOf('/') + 1));
			upload.setUploadfile(getLocalFile(upload.getUploadpaht(), upload.getUploadname()));
		} else if (upload.isReadonly()) {
			JOptionPane.showMessageDialog(window, upload.getUploadpaht() + upload.getUploadname()
					+ " was opened read-only: it is locked by another user");
			return false;
		}
		WebDavProcessor processor = WebDavProcessor.getInstance();
		if (processor == null) {
			cannotReach(window);
			return false;
		}
		File file = upload.getUploadfile();
		file.getParentFile().mkdirs();
		// The local copy is written first; the upload then sends that file.
		if (!window.saveAll(file)) {
			return false;
		}
		try {
			if (!processor.upload(upload.getUploadpaht(), upload.getUploadname(), file, upload.getLockToken())) {
				JOptionPane.showMessageDialog(window, "Cannot save " + upload.getUploadpaht() + upload.getUploadname()
						+ " to the WebDAV server");
				// On a failed upload, the workspace record and its lock stay as they were.
				return false;
			}
			setLastModified(processor, upload.getUploadpaht(), upload.getUploadname(), file);
		} catch (IOException e) {
			cannotReach(window);
			return false;
		}
		// After a successful upload the lock is released and its token cleared. The workspace
		// keeps its server path and name but holds no lock, so a later save uploads with a null
		// token.
		unlock(upload.getUploadpaht(), upload.getUploadname(), upload.getLockToken());
		upload.setLockToken(null);
		workspace = upload;
		window.setLastsave(1);
		return true;
	}

	/**
	 * サーバーの全フォルダをたどり，ローカルにないか，ローカルより新しいファイルをダウンロードする．
	 * ワークスペースのファイルがダウンロードされたら開き直す．
	 */
	public void sync() {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		WebDavProcessor processor = WebDavProcessor.getInstance();
		if (processor == null) {
			cannotReach(window);
			return;
		}
		// The first pass walks the folders depth-first with an explicit stack, starting at the
		// root, and records for each folder the files that are missing locally or newer on the
		// server. The second pass downloads them.
		ArrayList<WebDavSyncDownloadInfo> infos = new ArrayList<WebDavSyncDownloadInfo>();
		Stack<String> stack = new Stack<String>();
		stack.push("");
		int count = 0;
		boolean reopen = false;
		try {
			while (!stack.isEmpty()) {
				WebDavSyncDownloadInfo info = new WebDavSyncDownloadInfo();
				info.setPath(stack.pop());
				PropFindInfo[] entries = processor.getPropFindInfo(info.getPath(), 1);
				for (int i = 0; entries != null && i < entries.length; i++) {
					if (entries[i].isDirectory()) {
						stack.push(entries[i].getPath());
						continue;
					}
					File file = getLocalFile(info.getPath(), entries[i].getDisplayname());
					// Example: a server time 1000 ms after the local file's time queues the file.
					// Equal times, which setLastModified and the download loop produce, skip it.
					if (!file.exists() || entries[i].getLastmodified().getTime() > file.lastModified()) {
						info.getDownloadList().add(entries[i]);
					}
				}
				infos.add(info);
			}
			for (WebDavSyncDownloadInfo info : infos) {
				for (Object object : info.getDownloadList()) {
					PropFindInfo entry = (PropFindInfo) object;
					File file = getLocalFile(info.getPath(), entry.getDisplayname());
					file.getParentFile().mkdirs();
					if (processor.download(info.getPath(), entry.getDisplayname(), file)) {
						// The server's time is copied so that the next sync skips this file.
						file.setLastModified(entry.getLastmodified().getTime());
						count++;
						// Records whether the workspace's own file was overwritten, so the window
						// reopens it once after every download is done.
						reopen |= file.equals(window.getCurrentFile());
					}
				}
			}
		} catch (IOException e) {
			cannotReach(window);
			return;
		}
		if (reopen) {
			window.open(window.getCurrentFile());
		}
		JOptionPane.showMessageDialog(window, count + " files downloaded from the WebDAV server");
	}

	/**
	 * ワークスペースが持つロックを外し，ワークスペースを WebDAV のファイルでなくする．
	 */
	public static void unlock() {
		// The record is cleared even if the server unlock fails, because that failure is only
		// printed.
		if (workspace != null) {
			unlock(workspace.getUploadpaht(), workspace.getUploadname(), workspace.getLockToken());
			workspace = null;
		}
	}

	/**
	 * A missing processor skips the request, and IO errors are printed and swallowed, so callers
	 * go on as if the file were unlocked.
	 */
	protected static void unlock(String path, String name, String lockToken) {
		WebDavProcessor processor = WebDavProcessor.getInstance();
		try {
			if (processor != null) {
				processor.unlock(path, name, lockToken);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * サーバーのファイルのローカルコピー．画像フォルダの下の同じ相対パス．
	 */
	protected static File getLocalFile(String path, String name) {
		return new File(Preference.getInstance().getImageFolderPathString(), path + name);
	}

	/**
	 * ローカルコピーの更新時刻をサーバーのものに合わせ，同期が同じ内容をダウンロードしないようにする．
	 */
	protected static void setLastModified(WebDavProcessor processor, String path, String name, File file) throws IOException {
		// Asks only for this one file and uses the first entry. A null answer or a missing time
		// leaves the local time unchanged.
		PropFindInfo[] infos = processor.getPropFindInfo(path, name, 0);
		if (infos != null && infos[0].getLastmodified() != null) {
			file.setLastModified(infos[0].getLastmodified().getTime());
		}
	}

	protected static void cannotReach(Component parent) {
		JOptionPane.showMessageDialog(parent, "Cannot reach the WebDAV server "
				+ Preference.getInstance().getWebdavServerPathString()
				+ "\n(see webdavServer, webdavUser and webdavPassword in the settings)");
	}
}
