/*
 * Orders GSResource objects by name using String.compareTo. Arguments that are not GSResource
 * throw ClassCastException.
 */
package selletec.logical;

import java.util.Comparator;

public class GSResourceNameComparator implements Comparator {

	public GSResourceNameComparator() {
		super();
	}

	public int compare(Object first, Object second) {
		String firstName = ((GSResource) first).getName();
		String secondName = ((GSResource) second).getName();
		return firstName.compareTo(secondName);
	}

}
