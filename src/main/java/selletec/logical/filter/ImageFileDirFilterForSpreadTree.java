package selletec.logical.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets through the sub-folders of an image folder, except the "dsc" folders that hold the DSC
 * side files, and every file that is not hidden; SpreadTree keeps only the images among them.
 */
public class ImageFileDirFilterForSpreadTree implements FilenameFilter {
	public boolean accept(File dir, String name) {
		// Hidden names are rejected, whether they are files or folders.
		if (name.startsWith(".")) {
			return false;
		}
		if (new File(dir, name).isDirectory()) {
			// Only a folder named exactly "dsc", in lowercase, is skipped.
			return !name.equals("dsc");
		}
		return true;
	}
}
