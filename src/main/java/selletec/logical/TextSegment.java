package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A place in a text document that a link can point to. Its id is the N of
 * <code>&lt;a href="N"&gt;</code> in the document's text.
 */
public class TextSegment extends GSResource {

	protected SmartDocument document;

	/**
	 * Leaves document null until setDocument; ShowResourceVisitor shows nothing for such a
	 * segment.
	 */
	public TextSegment(String kind, int id, String uri, String originalURI, String version) {
		setId(id);
		setURIs(uri, originalURI);
		setVersion(version);
	}

	public TextSegment(String kind, SmartDocument document, int id) {
		this.document = document;
		setId(id);
	}

	public SmartDocument getDocument() {
		return document;
	}

	public void setDocument(SmartDocument document) {
		this.document = document;
	}

	public String getTypeString() {
		return URICreator.TEXT_SEGMENT;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
