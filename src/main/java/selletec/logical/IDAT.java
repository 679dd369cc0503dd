/*
 * Abstract note of a spread that keeps a link back to its spread and leaves its type and file
 * extension to subclasses. The constructors differ in whether the URIs are made new or taken from
 * saved values, and in whether the spread is set.
 */
package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * One of the three notes of a spread (FirstIDAT, SecondIDAT, ThirdIDAT).
 */
public abstract class IDAT extends SmartDocument {

	Spread spread;

	public IDAT(Spread spread) {
		this.spread = spread;
		setURIs();
	}

	public IDAT(Spread spread, String uri, String originalURI, String version) {
		this.spread = spread;
		setURIs(uri, originalURI);
		setVersion(version);
	}

	/**
	 * The spread is left null, so getSpread returns null unless the package-visible field is set
	 * later.
	 */
	public IDAT(String uri, String originalURI, String version) {
		setURIs(uri, originalURI);
		setVersion(version);
	}

	public Spread getSpread() {
		return spread;
	}

	public abstract int getType();

	public abstract String getExtension();

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
