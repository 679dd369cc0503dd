/*
 * Prints a line to standard output when a key is typed with exactly Alt held.
 */
package selletec.keyboard.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class SelectRectangleAction extends KeyAdapter {
	public void keyTyped(KeyEvent e) {
     	if (e.getModifiersEx()==KeyEvent.ALT_DOWN_MASK){
    		System.out.println("alt+tab");
    	}
	}
}
