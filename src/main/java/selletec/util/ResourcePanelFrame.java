/*
 * Opens a frame holding a new ResourcePanel, sized by pack and shown at once; closing it disposes
 * only that frame.
 */
package selletec.util;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ResourcePanelFrame extends JFrame {
    
    public ResourcePanelFrame() {
	
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	
	Container con = this.getContentPane();
	con.add(new ResourcePanel());
	
	this.pack();
	this.setVisible(true);
    }
    
}
