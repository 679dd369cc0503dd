/*
 * Region subclass that adds nothing, so it differs from a plain Region only in its class.
 */
package selletec.logical.region;

import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

public class BookmarkRegion extends Region {
	public BookmarkRegion(Spread spread, View view) {
		super(spread, view);
	}
}
