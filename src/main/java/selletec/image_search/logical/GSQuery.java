/*
 * Extends image_search.Query with a line direction read from the spread and a URI created once in
 * the constructor, and exposes the name, URI and type string for GS_RWElement.
 */
package selletec.image_search.logical;

import image_search.Query;

import java.awt.Rectangle;
import java.io.File;

import selletec.logical.Spread;
import selletec.logical.URICreator;
import selletec.reasoning_web.logical.GS_RWElement;

/**
 * A search query of this program: a rectangle on a spread.
 */
public class GSQuery extends Query implements GS_RWElement {
	private String name = "";
	private String uri;

	public GSQuery(Spread spread, File dscFile, Rectangle rectangle) {
		super(spread, dscFile, rectangle);
		// spread must not be null here, since getLineDirection is called on it.
		lineDirection = spread.getLineDirection();
		uri = URICreator.createURI(this);
	}

	public String getName() {
		return name;
	}

	public boolean hasSpread() {
		return spread != null;
	}

	public String getTypeString() {
		return URICreator.GSQUERY;
	}

	public String getURI() {
		return uri;
	}
}
