/*
 * Returns a file's canonical path, or prints the file and returns null if resolution throws
 * IOException.
 */
package selletec.util;

import java.io.File;
import java.io.IOException;

public class CanonicalPathString {
    public static String get(File file) {
	try {
	    return file.getCanonicalPath();
	} catch (IOException ioex){
	    System.out.printf("getCanonicalPath failed for %s\n" , file);
	    return null;
	}
    }
}
