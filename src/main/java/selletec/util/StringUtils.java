/*
 * Replaces every occurrence of src in target, left to right, returning "" for a null target.
 */
package selletec.util;

public class StringUtils {

    public static final String replaceString(String target,
					     String src,
					     String dst) {
	if (target == null)
	    return "";
	
	String work = new String(target);
	int i = -1;
	while ((i = work.indexOf(src , i))  != -1) {
	    String w = work.substring(0, i);
	    w = w + dst; // find replace substring
	    w = w  + work.substring(i + src.length());
	    work = w;
	    // Skipping past dst stops the replacement from being rescanned: replacing "a" with "ab" in
	    // "aaa" gives "ababab".
	    i += dst.length();
	}
	return work;
    }
}
