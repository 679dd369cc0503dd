/*
 * File chooser filter with the same logic as GSFileFilter but defaulting to the "segfo" extension.
 * Directories pass so the user can navigate, and files pass when their canonical path ends with a
 * dot and the extension.
 */
package selletec.swingui.toolbar.action;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import selletec.util.CanonicalPathString;

public class SegfoFileFilter extends FileFilter {
	private String extension;

	public SegfoFileFilter() {
		this.extension = "segfo";
	}

	public SegfoFileFilter(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File pathname) {
		if (CanonicalPathString.get(pathname).endsWith("." + this.extension)) {
			return true;
		}

		if (pathname.isDirectory()) {
			return true;
		}

		return false;
	}

	@Override
	public String getDescription() {
		// The chooser shows the bare extension as the description.
		return this.extension;
	}

}
