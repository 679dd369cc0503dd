/*
 * Named resource that reports the basket type string and builds its URI through URICreator;
 * visitors reach it through accept.
 */
package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A named collection of resources.
 */
public class ResourceBasket extends GSResource {

	public ResourceBasket(String name) {
		this.name = name;
		setURIs();
	}

	public String getTypeString() {
		return URICreator.RESOURCE_BASKET;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
