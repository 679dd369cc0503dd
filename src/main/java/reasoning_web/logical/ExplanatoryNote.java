package reasoning_web.logical;

import selletec.logical.SmartDocument;
import selletec.logical.URICreator;
import selletec.logical.visitor.Visitor;

/**
 * A named note that explains other elements of the reasoning web.
 */
public class ExplanatoryNote extends SmartDocument {

	public ExplanatoryNote(String name) {
		this.name = name;
		// Called after the name is set, since the URI is made from this note.
		setURIs();
	}

	public String getTypeString() {
		return URICreator.EXPLANATORY_NOTE;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
