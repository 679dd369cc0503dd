/*
 * A FileSystemView whose createNewFolder creates nothing and returns null.
 */
package selletec.image_search.normal.swingui;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

public class DesktopSystemView extends FileSystemView {

	@Override
	public File createNewFolder(File containingDir) throws IOException {
		return null;
	}

}
