package selletec.reasoning_web.swingui;

import java.awt.Graphics;

import javax.swing.JPanel;

import selletec.reasoning_web.logical.GS_RWElement;

/**
 * The view of the resources and their links, with the selected element marked.
 */
@SuppressWarnings("serial")
public class GlobalViewPanel extends JPanel {
	private static GlobalViewPanel singleton = new GlobalViewPanel();
	private GS_RWElement selectedElement;

	public static GlobalViewPanel getInstance() {
		return singleton;
	}

	public void setSelectedElement(GS_RWElement element) {
		selectedElement = element;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selectedElement != null) {
			g.drawString("* " + selectedElement.getURI(), 10, 20);
		}
	}
}
