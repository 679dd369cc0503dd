/*
 * Listener with an empty constructor and an empty actionPerformed, so firing it has no effect.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Text2ImageActionListener implements ActionListener {

	public Text2ImageActionListener() {

	}

	public void actionPerformed(ActionEvent e) {
	}

}
