package selletec.reasoning_web.swingui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import selletec.reasoning_web.logical.GS_RWElement;

/**
 * Shows the element selected in the program: its type and URI.
 */
@SuppressWarnings("serial")
public class ElementsPanel extends JPanel {
	/**
	 * A single space rather than an empty string keeps the label's height when nothing is
	 * selected.
	 */
	private JLabel label = new JLabel(" ");

	public ElementsPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(label);
	}

	public void setElement(GS_RWElement element) {
		label.setText(element == null ? " " : element.getTypeString() + ": " + element.getURI());
	}
}
