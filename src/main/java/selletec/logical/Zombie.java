package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * Stands in for a resource that has gone, so that what pointed at it can still name it.
 */
public class Zombie extends GSResource {
	private String deadURI;

	/**
	 * The zombie gets a URI of its own; deadURI keeps the URI of the resource that has gone.
	 */
	public Zombie(String deadURI) {
		this.deadURI = deadURI;
		setURIs();
	}

	public String getDeadURI() {
		return deadURI;
	}

	public String getTypeString() {
		return URICreator.ZOMBIE;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
