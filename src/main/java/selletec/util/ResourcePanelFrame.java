package selletec.util;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ResourcePanelFrame extends JFrame {
    
    public ResourcePanelFrame() {
	
	// Closing this frame ends the whole JVM, not just the window.
	setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	
	Container con = this.getContentPane();
	con.add(new ResourcePanel());
	
	this.pack();
	this.setVisible(true);
    }
    
}
