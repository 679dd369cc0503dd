/*
 * Rejects every file and directory name, because accept always returns false.
 */
package selletec.logical;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileDirFilterForUsersNoteTree implements FilenameFilter{

	public boolean accept(File dir, String name) {
		return false;
	}

}
