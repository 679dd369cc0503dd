/*
 * Singleton spread-canvas state for several selected regions. Regions join through
 * addSelectedRegion, which also flags each region's view as selected. A mouse press clears the
 * whole selection and hands the image label back to DefaultState. Every other mouse callback only
 * resets the label's cursor to DefaultState's cursor, and paint draws nothing.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Region;
import selletec.swingui.GSMouseEvent;

public class MultiSelectedState implements State
{	
	private static MultiSelectedState singleton = new MultiSelectedState();
	/**
	 * Regions in the order they were added; an ArrayList keeps duplicates, and each copy is
	 * unflagged on the next press.
	 */
	private List<Region> selectedRegions;
	
	private MultiSelectedState()
	{
		selectedRegions = new ArrayList<Region>();
	}
	
	public static MultiSelectedState getInstance()
	{
		return singleton;
	}
	
	public void addSelectedRegion(Region region)
	{
		selectedRegions.add(region);
		// The view stays flagged while the region is in the list; mousePressed clears the flag.
		region.getView().setIsSelected(true);
	}
	
	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		// Each mouse callback reapplies DefaultState's cursor, so the label keeps that cursor
		// while multi-selection lasts.
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{			
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		// A press ends multi-selection: selection and emphasis are cleared on every recorded
		// region, the list is emptied, then the label returns to DefaultState.
		for(int i = 0; i < selectedRegions.size(); i++)
		{
			selectedRegions.get(i).getView().setIsSelected(false);
			selectedRegions.get(i).getView().setIsEmphasized(false);
		}
		// Emptying the list leaves the shared singleton ready for the next multi-selection.
		selectedRegions.clear();
		// The switch goes through ImageLabel's static setState, not through the canvas passed in.
		ImageLabel.setState(DefaultState.getInstance());
		
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas spreadCanvas)
	{
		spreadCanvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void paint(Graphics g, SpreadCanvas spreadCanvas)
	{		//do nothing
		
	}

	@Override
	public int getType()
	{
		return State.MULTISELECTED;
	}

	

}
