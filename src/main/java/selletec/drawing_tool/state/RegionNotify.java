/*
 * Callback that is handed the Region chosen by a selection state.
 */
package selletec.drawing_tool.state;

import selletec.logical.Region;

public interface RegionNotify
{
	public void notifyRegionSelection(Region region);
}
