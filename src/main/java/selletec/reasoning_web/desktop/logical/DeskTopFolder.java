/*
 * A named desktop folder linked to its parent, whose URI is made once at construction and never
 * changed, since no setter exists; its type string is the desktop folder constant.
 */
package selletec.reasoning_web.desktop.logical;

import selletec.logical.URICreator;
import selletec.reasoning_web.logical.GS_RWElement;

/**
 * A folder on the reasoning web desktop; the root has no parent.
 */
public class DeskTopFolder implements GS_RWElement {
	private DeskTopFolder parent;
	private String name;
	private String uri;

	public DeskTopFolder(DeskTopFolder parent, String name) {
		this.parent = parent;
		this.name = name;
		// createURI receives this only after parent and name are set.
		uri = URICreator.createURI(this);
	}

	public DeskTopFolder getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String getTypeString() {
		return URICreator.DESKTOP_FOLDER;
	}

	public String getURI() {
		return uri;
	}
}
