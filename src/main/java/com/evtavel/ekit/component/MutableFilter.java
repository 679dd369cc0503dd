/*
 * File chooser filter that accepts every directory and any file whose name ends in a dot plus one
 * of the given extensions, compared without case.
 */
package com.evtavel.ekit.component;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: directories and the files with one of the given extensions.
 */
public class MutableFilter extends FileFilter {

	private String[] extensions;
	private String description;

	public MutableFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// With {"html"}, "Page.HTML" passes but "page.htm" does not, since the dot is added
			// here.
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
