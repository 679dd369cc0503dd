/*
 * A named reasoning web element whose URI URICreator computes once, in the constructor; getURI
 * then returns that stored value unchanged.
 */
package reasoning_web.logical;

import reasoning_web.logical.inter_face.RWElement;
import selletec.logical.URICreator;

/**
 * A named package of reasoning web elements.
 */
public class RWPackage implements RWElement {
	protected String name;
	protected String uri;

	public RWPackage(String name) {
		this.name = name;
		uri = URICreator.createURI(this);
	}

	public String getName() {
		return name;
	}

	public String getTypeString() {
		return URICreator.RWPACKAGE;
	}

	public String getURI() {
		return uri;
	}
}
