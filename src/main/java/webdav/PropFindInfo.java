/*
 * Holds the properties of one WebDAV resource as a caller fills them in, with no checks between
 * fields. toString returns the display name, so a list or tree showing these objects shows that
 * name, or null if none was set.
 */
package webdav;

import java.util.ArrayList;
import java.util.Date;

import org.apache.webdav.lib.Lock;

public class PropFindInfo {
	protected String displayname;
	protected String path;
	protected Date lastmodified;
	/**
	 * Set separately from locks, and nothing here keeps it in step with whether that list is
	 * empty.
	 */
	protected boolean lock;
	/**
	 * Raw list of org.apache.webdav.lib.Lock objects that starts empty and grows only through
	 * addLocks. getLocks returns this list itself, so changes a caller makes to it show up here.
	 */
	protected ArrayList locks = new ArrayList();
	/**
	 * False until set, so a new entry counts as a non-directory.
	 */
	protected boolean directory = false;
	protected long contentlength;

	public PropFindInfo() {
	}
	public String getDisplayname() {
		return displayname;
	}
	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Date getLastmodified() {
		return lastmodified;
	}
	public void setLastmodified(Date lastmodified) {
		this.lastmodified = lastmodified;
	}
	public boolean isDirectory() {
		return directory;
	}
	public void setDirectory(boolean directory) {
		this.directory = directory;
	}
	public boolean isLock() {
		return lock;
	}
	public void setLock(boolean lock) {
		this.lock = lock;
	}
	public void addLocks(Lock lock) {
		 locks.add(lock);
	}
	public ArrayList getLocks() {
		return locks;
	}
	public long getContentlength() {
		return contentlength;
	}
	public void setContentlength(long contentlength) {
		this.contentlength = contentlength;
	}
	public String toString() {
		return displayname;
	}
}
