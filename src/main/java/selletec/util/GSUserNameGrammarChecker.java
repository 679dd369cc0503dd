/*
 * Validates user names: a letter first, then letters, digits or any of - . _ @.
 */
package selletec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GSUserNameGrammarChecker {
    private static String userNameChars
	= "([A-Z]|[a-z])([0-9]|[-._@]|[A-Z]|[a-z])+";
    private static Pattern patternuserNameChars
	= Pattern.compile(userNameChars);

    public static boolean checks(String string) {
	// The pattern already needs two characters, and this raises the minimum to three, so "ab"
	// fails while "a1b" passes.
	if (string.length() < 3)
	    return false;
	Matcher matcher = patternuserNameChars.matcher(string);
	return matcher.matches();
    }
}
