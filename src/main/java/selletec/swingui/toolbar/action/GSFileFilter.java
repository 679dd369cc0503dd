/*
 * File chooser filter that accepts directories, so the user can browse, and files whose canonical
 * path ends with a dot and the extension, "gsx" by default.
 */
package selletec.swingui.toolbar.action;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import selletec.util.CanonicalPathString;

public class GSFileFilter extends FileFilter {
	private String extension;

	public GSFileFilter() {
		extension = "gsx";
	}

	public GSFileFilter(String extension) {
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
