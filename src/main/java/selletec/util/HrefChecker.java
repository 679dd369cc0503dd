/*
 * Turns an href value into a numeric link id, returning -1 for null, scheme-prefixed URLs, or text
 * that is not an integer.
 */
package selletec.util;

public class HrefChecker {
    
    public static int check(String id) {
	if (id == null) 
	    return -1;
	// Lower-casing makes the prefix test case-insensitive, so "Mailto:x" also yields -1.
	if (id.toLowerCase().startsWith("http") ||
	    id.toLowerCase().startsWith("ftp") ||
	    id.toLowerCase().startsWith("file") ||
	    id.toLowerCase().startsWith("mailto")) {
	    return -1;
	}
	try {
	    // a plain number is a link id
	    return Integer.parseInt(id);
	} catch (Exception e) {
	    return -1;
	}
    }
}
