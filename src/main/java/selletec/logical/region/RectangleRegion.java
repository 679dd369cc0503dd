/*
 * Region built from a plain rectangle, which it wraps in a RectangleView as the region's view.
 */
package selletec.logical.region;

import java.awt.Rectangle;

import selletec.drawing_tool.view.RectangleView;
import selletec.logical.Region;
import selletec.logical.Spread;

public class RectangleRegion extends Region {
	public RectangleRegion(Spread spread, Rectangle rectangle) {
		super(spread, new RectangleView(rectangle));
	}
}
