/*
 * DefaultState variant that turns a mouse press on a region into a selection notice. The press
 * point is tested against the spread's regions in list order. The first region that contains it is
 * sent to every registered RegionNotify, and the press stops there. A press outside all regions
 * falls through to DefaultState's normal handling.
 */
package selletec.drawing_tool.state;

import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

public class RegionSelectionState extends DefaultState
{
	/**
	 * Shared instance, though the public constructor also allows separate instances, each with its
	 * own listener list.
	 */
	private static DefaultState singleton = new RegionSelectionState();
	private List<RegionNotify> elements;
	public RegionSelectionState()
	{
		super();
		elements = new ArrayList<RegionNotify>();
	}
	
	public static DefaultState getInstance()
	{
		return singleton;
	}
	
	public void addNotifyElement(RegionNotify element)
	{
		elements.add(element);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		List<Region> regions = spreadCanvas.getSpread().getRegions();
		for(int i = 0; i < regions.size(); i++)
		{
			// Overlapping regions resolve to the earliest one in the list; later ones are never
			// notified.
			if(regions.get(i).contains(e.getPoint2D()))
			{
				notifySelectedRegion(regions.get(i));
				return;
			}
		}
		super.mousePressed(e, spreadCanvas);
	}
	
	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{		
		super.mouseClicked(e, spreadCanvas);
	}

	private void notifySelectedRegion(Region region)
	{
		// Listeners are called in the order they were registered, and a listener added twice is
		// called twice.
		for(int i = 0; i < elements.size(); i++)
		{
			elements.get(i).notifyRegionSelection(region);
		}
	}
}
