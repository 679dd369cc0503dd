package selletec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSPathStringGrammarChecker {
    /**
     * One or more characters, none of them a path separator, a character that file systems
     * refuse in names, or a control character. Japanese names pass.
     */
    private static String fileDirIdentifierChars
	= "[^/\\\\:*?\"<>|\\p{Cntrl}]+";
    private static Pattern patternFileDirIdentifierChars
	= Pattern.compile(fileDirIdentifierChars);

    /**
     * Null and the empty string give false. matches() tests the whole string, so a single refused
     * character anywhere fails, e.g. "a/b".
     */
    public static boolean isFileDirIdentifier(String string) {
	if (string == null)
	    return false;
	Matcher matcher = patternFileDirIdentifierChars.matcher(string);
	return matcher.matches();
    }
}
