/*
 * Text document made by the user that records the note directory holding it. It takes its type
 * string and URI from URICreator, and visitors reach it through accept.
 */
package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A note of the user's own, kept in a UsersNoteDirectory.
 */
public class UsersNote extends SmartDocument {
	/**
	 * Set only in the constructor; there is no setter, so a note keeps its directory.
	 */
	private UsersNoteDirectory usersNoteDirParent;

	public UsersNote(UsersNoteDirectory parent, String name) {
		this.usersNoteDirParent = parent;
		this.name = name;
		setURIs();
	}

	public UsersNoteDirectory getUsersNoteDirParent() {
		return usersNoteDirParent;
	}

	public String getTypeString() {
		return URICreator.USERS_NOTE;
	}

	public String createURI() {
		return URICreator.createURI(this);
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
