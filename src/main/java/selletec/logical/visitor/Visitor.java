package selletec.logical.visitor;

import selletec.logical.GSResource;
import selletec.logical.IDAT;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.TextSegment;

/**
 * One visit per kind of resource; the other resources are visited as GSResource.
 */
public interface Visitor {
	void visit(SpreadDirectory directory);

	void visit(Spread spread);

	void visit(IDAT idat);

	void visit(TextSegment segment);

	void visit(Region region);

	/**
	 * Overloads are chosen by the static type at the call, so a Spread held in a GSResource
	 * variable comes here.
	 */
	void visit(GSResource resource);
}
