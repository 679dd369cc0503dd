/*
 * Folder of user notes that links to its parent folder. It takes its type and URI from URICreator,
 * and visitors reach it through accept.
 */
package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A folder of user's notes; the root has no parent.
 */
public class UsersNoteDirectory extends GSResource {
	/**
	 * Set only in the constructor, with no setter, so a directory keeps its parent.
	 */
	private UsersNoteDirectory parent;

	public UsersNoteDirectory(UsersNoteDirectory parent, String name) {
		this.parent = parent;
		this.name = name;
		setURIs();
	}

	public UsersNoteDirectory getParent() {
		return parent;
	}

	public String getTypeString() {
		return URICreator.USERS_NOTE_DIRECTORY;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
