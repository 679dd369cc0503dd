package selletec.reasoning_web;

/**
 * Something that carries a current and an original URI.
 */
public interface URIBearer {
	/**
	 * The current URI; the original one is read and set separately.
	 */
	String getURI();

	void setURI(String uri);

	String getOriginalURI();

	void setOriginalURI(String originalURI);
}
