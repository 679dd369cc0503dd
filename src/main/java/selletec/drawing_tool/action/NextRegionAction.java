/*
 * Moves the selection one step forward through the current spread's region list, wrapping at the
 * end, then repaints the canvas. An empty list leaves everything as it was.
 */
package selletec.drawing_tool.action;

import java.awt.event.KeyEvent;
import java.util.List;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;

/**
 * 次の領域を選択する: selects the region after the given one in the spread's list, going round.
 */
public class NextRegionAction {
	private Region region;
	private SpreadCanvas canvas;
	private State state;

	public NextRegionAction(Region region, SpreadCanvas canvas, State state) {
		this.region = region;
		this.canvas = canvas;
		this.state = state;
	}

	public void actionPerformed(KeyEvent e) {
		List<Region> regions = canvas.getCurrentSpread().getRegions();
		if (regions.isEmpty()) {
			return;
		}
		// With three regions, the one at index 2 gives (2 + 1) % 3 = 0, the first; a region not in
		// the list gives indexOf -1 and so also index 0.
		Region next = regions.get((regions.indexOf(region) + 1) % regions.size());
		((UniSelectedState) state).changeSelectedRegions(next);
		canvas.repaint();
	}
}
