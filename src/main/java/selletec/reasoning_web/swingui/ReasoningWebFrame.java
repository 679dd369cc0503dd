package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * The reasoning web window: the element selected in the program above, the view of the links
 * below.
 */
@SuppressWarnings("serial")
public class ReasoningWebFrame extends JFrame {
	private static ReasoningWebFrame singleton;
	private ElementsPanel elementsPanel = new ElementsPanel();

	public static ReasoningWebFrame getInstance() {
		// The frame is created on first use and not at class load. The check is not synchronized,
		// so the first call has to come from a single thread.
		if (singleton == null) {
			singleton = new ReasoningWebFrame();
		}
		return singleton;
	}

	private ReasoningWebFrame() {
		super("Reasoning Web");
		getContentPane().add(elementsPanel, BorderLayout.NORTH);
		// The global view is a single panel; adding it here removes it from any container it was
		// in before.
		getContentPane().add(GlobalViewPanel.getInstance(), BorderLayout.CENTER);
		setSize(600, 400);
	}

	public ElementsPanel getElementsPanel() {
		return elementsPanel;
	}
}
