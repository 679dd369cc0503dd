package selletec.reasoning_web.logical;

import reasoning_web.logical.RWPackage;
import selletec.logical.URICreator;

/**
 * A package of this program's reasoning web elements.
 */
public class GS_RWPackage extends RWPackage implements GS_RWElement {

	public GS_RWPackage(String name) {
		super(name);
	}

	public String getTypeString() {
		// The type string, which the elements panel shows before the URI.
		return URICreator.GS_RWPACKAGE;
	}
}
