package selletec.spread_selection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Judges whether given strings are well-formed spread selection lists or not.
 */
public class SpreadSelectionListGrammarChecker {

	/**
	 * Comma-separated numbers or ranges a-b, with optional spaces after commas only. Numbers have
	 * no leading zeros, and a range end is at least 1. "2, 4-5,6" matches; "" and "2," do not.
	 */
	String sslDefString = "((0|[1-9][0-9]*|(0|[1-9][0-9]*)\\-[1-9][0-9]*), *)*(0|[1-9][0-9]*|(0|[1-9][0-9]*)\\-[1-9][0-9]*)";

	private Pattern pattern = Pattern.compile(sslDefString);
	private Matcher matcher;



	/**
	 * the constructor
	 */
	public SpreadSelectionListGrammarChecker() {}

	/**
	 * 
	 * @param string the string to be judged
	 * @return whether the whole string matches
	 */
	public boolean checks(String string) {
		matcher = pattern.matcher(string);
		return matcher.matches();
	}
}
