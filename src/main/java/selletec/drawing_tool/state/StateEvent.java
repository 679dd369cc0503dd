/*
 * Single callback that hands an implementation a drawing Mode.
 */
package selletec.drawing_tool.state;

import selletec.drawing_tool.drawing_mode.Mode;

public interface StateEvent
{
	public void setMoveEvent(Mode mode);
}
