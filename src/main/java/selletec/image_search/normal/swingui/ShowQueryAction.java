/*
 * Mouse handler for a query thumbnail that opens or jumps to the query's rectangle in its spread.
 * Only clicks are handled.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import selletec.image_search.logical.GSQuery;
import selletec.logical.region.RectangleRegion;
import selletec.menu.action.SpreadJumpAction;
import selletec.menu.action.SpreadOpenAction;
import selletec.swingui.WorkspaceWindow;

public class ShowQueryAction implements MouseListener {
	private GSQuery query;
	
	public ShowQueryAction(GSQuery q){
		query = q;
	}
	
	@Override
	public void mouseClicked(MouseEvent arg0) {
		// A new temporary region is built from the query's spread and rectangle on every click,
		// whichever button was used.
		RectangleRegion rectreg = new RectangleRegion((query.getSpread()), query.getRectangle());
		
		// A left click jumps when WorkspaceWindow reports isAlt and opens otherwise.
		if(arg0.getButton() == MouseEvent.BUTTON1) {
			if(WorkspaceWindow.getInstance().isAlt())
				SpreadJumpAction.jumpToTempRectangleRegion(rectreg);
			else
				SpreadOpenAction.openTempRectangleRegion(rectreg);
		}
		
		// A right click always jumps; a middle click does nothing.
		if (arg0.getButton() == MouseEvent.BUTTON3){
			SpreadJumpAction.jumpToTempRectangleRegion(rectreg);
		}
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {}

	@Override
	public void mouseExited(MouseEvent arg0) {}

	@Override
	public void mousePressed(MouseEvent arg0) {}

	@Override
	public void mouseReleased(MouseEvent arg0) {}

}
