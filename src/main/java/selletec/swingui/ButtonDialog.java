package selletec.swingui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with OK and Cancel buttons under what the subclass puts into its content pane; the
 * buttons call ok() and cancel().
 */
@SuppressWarnings("serial")
public abstract class ButtonDialog extends JDialog {
	private JPanel buttonPanel = new JPanel();

	/**
	 * The buttons are only made here. addNotify puts them under the content pane once the subclass
	 * has filled it.
	 */
	public ButtonDialog(Frame parent, String title) {
		super(parent, title);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
	}

	/**
	 * The buttons go under the content pane when the dialog is first packed or shown, after the
	 * subclass has laid it out.
	 */
	public void addNotify() {
		super.addNotify();
		// addNotify runs again each time the dialog becomes displayable after a dispose; this
		// check adds the panel only once.
		if (buttonPanel.getParent() == null) {
			// Assumes the content pane keeps a BorderLayout, as JDialog's default pane has.
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		}
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	public abstract void ok();

	public abstract void cancel();
}
