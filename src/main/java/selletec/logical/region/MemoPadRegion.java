package selletec.logical.region;

import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;

/**
 * The view must be a MemoPadView, since setDeleteArrowPointMode casts it.
 */
public class MemoPadRegion extends Region {
	public MemoPadRegion(Spread spread, View view) {
		super(spread, view);
	}

	/**
	 * While on, the next press on the image deletes the arrow whose head is there.
	 */
	public void setDeleteArrowPointMode(boolean b) {
		((MemoPadView) view).setDeleteArrowPointMode(b);
	}
}
