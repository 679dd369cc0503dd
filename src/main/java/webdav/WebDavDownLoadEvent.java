/*
 * Carries the result of a pick made in a WebDavChooser, namely the chosen file, its lock token, a
 * path, a name, a stack of strings, and read-only and unlock flags. setDownload stores the file
 * and token and then hides the chooser, so recording the choice also closes the dialog. All other
 * setters only store values.
 */
package webdav;

import java.util.Stack;

public class WebDavDownLoadEvent {

	protected WebDavChooser webDavChooser;
	protected String downloadfile;
	protected String downloadpath;
	protected String downloaname;
	protected String lockToken;
	/**
	 * Null until setStack is called, and then stored and returned as the same Stack object.
	 */
	protected Stack<String> stack;
	protected boolean readonly;
	/**
	 * Starts true while readonly starts false, so a new event has unlock set unless a caller
	 * clears it.
	 */
	protected boolean unlock = true;

	public WebDavDownLoadEvent(WebDavChooser webDavChooser) {
		this.webDavChooser = webDavChooser;
	}

	/**
	 * Sets the file and token together and then hides the chooser given to the constructor.
	 * setLockToken changes the token alone and leaves the chooser as it is.
	 */
	public void setDownload(String downloadfile, String lockToken) {
		this.downloadfile = downloadfile;
		this.lockToken = lockToken;
		webDavChooser.setVisible(false);
	}

	public String getDownload() {
		return downloadfile;
	}
	public String getLockToken() {
		return lockToken;
	}
	public void setLockToken(String lockToken) {
		this.lockToken = lockToken;
	}
	public String getDownloadpath() {
		return downloadpath;
	}
	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}
	public String getDownloaname() {
		return downloaname;
	}
	public void setDownloaname(String downloaname) {
		this.downloaname = downloaname;
	}
	public Stack<String> getStack() {
		return stack;
	}
	public void setStack(Stack<String> stack) {
		this.stack = stack;
	}
	public boolean isUnlock() {
		return unlock;
	}
	public void setUnlock(boolean unlock) {
		this.unlock = unlock;
	}
	public boolean isReadonly() {
		return readonly;
	}
	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

}
