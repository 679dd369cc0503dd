/*
 * Region subclass that adds nothing, so it differs from a plain Region only in its class.
 */
package selletec.logical.region;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

public class AnchorRegion extends Region {
	public AnchorRegion(Spread spread, View view) {
		super(spread, view);
	}
}
