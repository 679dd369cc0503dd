/*
 * Deleting a region takes it out of its spread, drops every link recorded under its URI, and then
 * clears each place that may still point at it: the view's selected flag, the selection state, the
 * reasoning web element panel and the global view. Finally it returns the image to the default
 * state, marks the workspace edited and repaints the workspace window.
 */
package selletec.drawing_tool.action;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;
import selletec.reasoning_web.logical.LinkRemover;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.swingui.WorkspaceWindow;

/**
 * 領域を削除する: removes the region from its spread with its links, and ends the selection.
 */
public class DeleteRegionAction {
	private Region region;
	private UniSelectedState state;

	public DeleteRegionAction(Region region, UniSelectedState state) {
		this.region = region;
		this.state = state;
	}

	public void execute() {
		region.getSpread().removeRegion(region);
		// Uses the region's URI, which is still readable after the region has left its spread.
		LinkRemover.removeLinksOf(region.getURI());
		region.getView().setIsSelected(false);
		state.setSelectedRegion(null);
		// Clearing these panels keeps them from showing a region that no longer exists.
		ReasoningWebFrame.getInstance().getElementsPanel().setElement(null);
		GlobalViewPanel.getInstance().setSelectedElement(null);
		// Leaves the selected-region state so later presses are not handled as if something were
		// still selected.
		ImageLabel.setState(DefaultState.getInstance());
		WorkspaceWindow.setUpdated(true);
		WorkspaceWindow.getInstance().repaint();
	}
}
