/*
 * Orders tree nodes by the name of the GSResource in each node's user object, using case-sensitive
 * String order.
 */
package selletec.logical;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultMutableTreeNodeNameComparator implements Comparator{
	
	public DefaultMutableTreeNodeNameComparator() {
		super();
	}

	/**
	 * Any other node or user-object type throws ClassCastException, and a null name throws
	 * NullPointerException.
	 */
	public int compare(Object first, Object second) {
	    String firstName = ((GSResource) ((DefaultMutableTreeNode) first)
	                       .getUserObject()).getName();
	    String secondName = ((GSResource) ((DefaultMutableTreeNode) second)
	                        .getUserObject()).getName();
		return firstName.compareTo(secondName);
	}
}
