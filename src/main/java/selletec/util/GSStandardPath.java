package selletec.util;

import java.io.File;

/**
 * The standard path form uses "/" as separator on every OS.
 */
public class GSStandardPath {
	public static String win2standard(String path) {
		// For example, "a\\b" gives "a/b". The path must not be null.
		return path.replace('\\', '/');
	}

	public static String toStandardOnCurrentOS(String path) {
		// On other systems a backslash is an ordinary name character, so it is left alone.
		if (File.separatorChar == '\\') {
			return win2standard(path);
		}
		return path;
	}
}
