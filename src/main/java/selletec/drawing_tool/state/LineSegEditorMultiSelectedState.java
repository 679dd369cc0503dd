/*
 * Line-segment editor state for multiple selection: every mouse and paint callback does nothing,
 * setMode ignores its argument, getMode returns null and getType reports MULTISELECTED.
 */
package selletec.drawing_tool.state;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.swingui.GSMouseEvent;

public class LineSegEditorMultiSelectedState implements LineSegEditorState
{

	@Override
	public int getType()
	{
		return LineSegEditorState.MULTISELECTED;
	}

	@Override
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public void paint(Graphics g, LineSegEditorCanvas spreadCanvas)
	{

	}

	@Override
	public LineSegEditorMode getMode()
	{
		// This state has no mode, so callers of getMode must handle null here.
		return null;
	}

	@Override
	public void setMode(LineSegEditorMode mode)
	{

	}

}
