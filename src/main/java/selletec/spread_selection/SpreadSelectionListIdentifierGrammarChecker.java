package selletec.spread_selection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The regular expression used here is marginal in terms of the Japanese character support. 
 */
public class SpreadSelectionListIdentifierGrammarChecker {
	String sslIdDefString = "([A-Za-z]|[^ -~\uFF61-\uFF9F])([^ -~\uFF61-\uFF9F]|[0-9]|[A-Za-z]|[_\\-\\+=\\.&~:])+"; //namely zenkaku moji

	private Pattern pattern = Pattern.compile(sslIdDefString);
	private Matcher matcher;



	/**
	 * the constructor
	 */
	public SpreadSelectionListIdentifierGrammarChecker() {}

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
