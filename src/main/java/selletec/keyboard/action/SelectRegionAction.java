/*
 * Listens for Ctrl+Tab while the shared drawing state says one region is selected. It then runs
 * NextRegionAction with that region, the canvas and the state, and consumes the key event.
 */
package selletec.keyboard.action;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.action.NextRegionAction;
import selletec.drawing_tool.state.State;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.logical.Region;

public class SelectRegionAction implements KeyListener{
	SpreadCanvas canvas;
	
	public SelectRegionAction(SpreadCanvas canvas){
		this.canvas=canvas;
	}
	
	public void keyPressed(KeyEvent e) {
		char c=e.getKeyChar();
		System.out.println(c);
    	// The state comes from a static accessor, so every listener sees the same current state.
    	State state=ImageLabel.getState();
		
		// type 1: a single region is selected
		if (state.getType()==State.UNISELECTED && e.getKeyCode()==KeyEvent.VK_TAB && e.isControlDown() ){
    		Region region=((UniSelectedState)state).getSelectedRegion();
    		NextRegionAction nra=new NextRegionAction(region, canvas, state);
    		nra.actionPerformed(e);
    		// Consuming the event stops later handling of this Ctrl+Tab press.
    		e.consume();
    	}
	}
	public void keyReleased(KeyEvent event) {
	}
	public void keyTyped(KeyEvent e) {
	}
}
