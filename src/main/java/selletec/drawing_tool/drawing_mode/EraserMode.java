package selletec.drawing_tool.drawing_mode;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.action.DeleteRegionAction;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

/**
 * 消しゴムモード: a press on a region deletes it. UniSelectedState selects the pressed region
 * and then hands the press here; a protected region stays.
 */
public class EraserMode extends DrawingModeAdapter {
	private static EraserMode singleton = new EraserMode();

	private EraserMode() {
	}

	public static EraserMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		UniSelectedState state = UniSelectedState.getInstance();
		Region region = state.getSelectedRegion();
		// Deletes only while the image label is in the selection state with a region selected, and
		// only when that region is not protected. A press elsewhere deletes nothing.
		if (ImageLabel.getState() == state && region != null && !region.getView().isProtected()) {
			new DeleteRegionAction(region, state).execute();
		}
	}
}
