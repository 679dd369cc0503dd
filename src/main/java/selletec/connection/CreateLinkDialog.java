package selletec.connection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.logical.GSResource;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.ButtonDialog;
import selletec.swingui.WorkspaceWindow;
import selletec.util.ResourceSelectionDialog;

/**
 * Creates a named link from a source resource to a target resource. Each end is picked in a
 * ResourceSelectionDialog: its URI typed in (or dropped or pasted from the Reference browser), or
 * the region clicked on the image.
 */
@SuppressWarnings("serial")
public class CreateLinkDialog extends ButtonDialog {
	private AbstractGSWindow parent;
	private JTextField nameField = new JTextField(20);
	private JTextField sourceField = new JTextField(40);
	private JTextField targetField = new JTextField(40);
	private GSResource source;
	private GSResource target;

	public CreateLinkDialog(AbstractGSWindow parent) {
		super(parent.getFrame(), "Create Link");
		this.parent = parent;
		JPanel panel = new JPanel(new GridLayout(3, 1));
		panel.add(createRow("Name", nameField, null));
		panel.add(createRow("Source", sourceField, new EndSelectionAction(true)));
		panel.add(createRow("Target", targetField, new EndSelectionAction(false)));
		getContentPane().add(panel, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(parent);
	}

	private JPanel createRow(String text, JTextField field, ActionListener select) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(text);
		label.setPreferredSize(new java.awt.Dimension(50, label.getPreferredSize().height));
		row.add(label);
		row.add(field);
		if (select != null) {
			field.setEditable(false);
			JButton button = new JButton("Select...");
			button.addActionListener(select);
			row.add(button);
		}
		return row;
	}

	private class EndSelectionAction implements ActionListener {
		private boolean isSource;

		EndSelectionAction(boolean isSource) {
			this.isSource = isSource;
		}

		public void actionPerformed(ActionEvent e) {
			EndSelectionDialog dialog = new EndSelectionDialog(isSource);
			dialog.setLocationRelativeTo(CreateLinkDialog.this);
			dialog.setVisible(true);
		}
	}

	/**
	 * Hands the resource picked, clicked or typed, to this dialog as the source or the target.
	 */
	private class EndSelectionDialog extends ResourceSelectionDialog {
		private boolean isSource;

		EndSelectionDialog(boolean isSource) {
			super(parent);
			this.isSource = isSource;
			setTitle(isSource ? "Select Source" : "Select Target");
		}

		public void ok() {
			String uri = selectionField.getText().trim();
			if (selectedResource == null || !selectedResource.getURI().equals(uri)) {
				selectedResource = GS_RWRepository.getResourceByURI(uri);
			}
			if (selectedResource == null) {
				JOptionPane.showMessageDialog(this, "No resource has the URI \"" + uri + "\".");
				return;
			}
			super.ok();
			if (isSource) {
				source = selectedResource;
				sourceField.setText(selectedResource.getURI());
			} else {
				target = selectedResource;
				targetField.setText(selectedResource.getURI());
			}
			dispose();
		}
	}

	public void ok() {
		if (source == null || target == null) {
			JOptionPane.showMessageDialog(this, "Select the source and the target.");
			return;
		}
		GS_RWRepository.getInstance().register(new GSConnection(nameField.getText(), source, target));
		WorkspaceWindow.setUpdated(true);
		WorkspaceWindow.getInstance().repaint();
		parent.repaint();
		GlobalViewPanel.getInstance().repaint();
		dispose();
	}

	public void cancel() {
		dispose();
	}
}
