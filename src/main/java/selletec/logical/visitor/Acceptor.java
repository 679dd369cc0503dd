/*
 * Single method through which an object is handed to a Visitor.
 */
package selletec.logical.visitor;

public interface Acceptor {
	void accept(Visitor visitor);
}
