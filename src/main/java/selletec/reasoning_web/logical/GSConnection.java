package selletec.reasoning_web.logical;

import reasoning_web.logical.inter_face.RWElement;
import selletec.logical.URICreator;

/**
 * A named link from a source resource to a target resource.
 */
public class GSConnection implements GS_RWElement {
	private String name;
	private RWElement source;
	private RWElement target;
	private String uri;

	public GSConnection(String name, RWElement source, RWElement target) {
		this.name = name;
		this.source = source;
		this.target = target;
		// A new link gets a fresh URI. The four-argument constructor keeps a stored URI, so a link
		// keeps the same URI across save and restore.
		uri = URICreator.createURI(this);
	}

	/**
	 * A link read back from a GS file keeps its URI.
	 */
	public GSConnection(String name, RWElement source, RWElement target, String uri) {
		this.name = name;
		this.source = source;
		this.target = target;
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public RWElement getSourceRWElement() {
		return source;
	}

	public RWElement getTargetRWElement() {
		return target;
	}

	public String getTypeString() {
		return URICreator.CONNECTION;
	}

	public String getURI() {
		return uri;
	}
}
