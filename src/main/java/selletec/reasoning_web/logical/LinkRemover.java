package selletec.reasoning_web.logical;

import selletec.reasoning_web.swingui.GlobalViewPanel;

/**
 * Removes the links of a resource that is going away.
 */
public class LinkRemover {
	public static void removeLinksOf(String uri) {
		GS_RWRepository.getInstance().removeLinksOf(uri);
		// The repaint makes the global view stop drawing the removed links.
		GlobalViewPanel.getInstance().repaint();
	}
}
