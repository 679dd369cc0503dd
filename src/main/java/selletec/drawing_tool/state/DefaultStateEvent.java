/*
 * Implements StateEvent with a setMoveEvent that ignores the given mode and does nothing.
 */
package selletec.drawing_tool.state;

import selletec.drawing_tool.drawing_mode.Mode;

public class DefaultStateEvent implements StateEvent
{	
	@Override 
	public void setMoveEvent(Mode mode)
	{
		
	}
}
