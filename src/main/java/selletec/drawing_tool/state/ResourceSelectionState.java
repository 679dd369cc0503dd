/*
 * DefaultState variant that reports the region under a mouse press as a GSResource. The spread's
 * regions are scanned in list order. The first one containing the press point goes to every
 * registered ResourceNotify, and the press is consumed. A press outside all regions falls through
 * to DefaultState's normal press handling.
 */
package selletec.drawing_tool.state;

import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;
import selletec.util.ResourceNotify;

public class ResourceSelectionState extends DefaultState
{
	/**
	 * Shared instance; the public constructor still permits other instances with separate listener
	 * lists.
	 */
	private static DefaultState singleton = new ResourceSelectionState();
	private List<ResourceNotify> elements;
	
	public ResourceSelectionState()
	{
		super();
		elements = new ArrayList<ResourceNotify>();
	}
	
	public static DefaultState getInstance()
	{
		return singleton;
	}
	
	public void addNotifyElement(ResourceNotify element)
	{
		elements.add(element);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		List<Region> regions = spreadCanvas.getSpread().getRegions();
		for(int i = 0; i < regions.size(); i++)
		{
			if(regions.get(i).contains(e.getPoint2D()))
			{
				// A Region is passed where a GSResource is expected, which compiles only because
				// Region is a GSResource, so listeners receive the region itself.
				notifySelectedResource(regions.get(i));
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

	private void notifySelectedResource(GSResource resource)
	{
		// Notifies in registration order, with no check for duplicate listeners.
		for(int i = 0; i < elements.size(); i++)
		{
			elements.get(i).notifyResourceSelection(resource);
		}
	}
}
