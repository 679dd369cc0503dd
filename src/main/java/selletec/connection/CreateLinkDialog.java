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
import javax.swing.text.BadLocationException;

import selletec.current_text_search.SearchDialogManager;
import selletec.logical.AnchorTextSegment;
import selletec.logical.GSResource;
import selletec.logical.SmartDocument;
import selletec.logical.TextSegment;
import selletec.logical.URICreator;
import selletec.logical.region.AnchorRegion;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.ButtonDialog;
import selletec.swingui.WorkspaceWindow;
import selletec.util.ResourceSelectionDialog;

/**
 * Creates a named link from a source resource to a target resource. Each end is picked in a
 * ResourceSelectionDialog: its URI typed in (or dropped or pasted from the Reference browser), or
 * the region clicked on the image. A word selected in the current text is the source unless
 * another is picked: it is linked to an anchor region as a text segment of its note.
 */
@SuppressWarnings("serial")
public class CreateLinkDialog extends ButtonDialog {
	private AbstractGSWindow parent;
	private JTextField nameField = new JTextField(20);
	private JTextField sourceField = new JTextField(40);
	private JTextField targetField = new JTextField(40);
	private GSResource source;
	private GSResource target;
	/** the text whose selected word is the source, or null */
	private GSEditorTextPane textPane;
	/**
	 * Selection bounds read when the dialog opens. The word is selected again from them before the
	 * hyperlink is made, because the pane's selection may have changed since.
	 */
	private int textStart;
	private int textEnd;

	public CreateLinkDialog(AbstractGSWindow parent) {
		super(parent.getFrame(), "Create Link");
		this.parent = parent;
		JPanel panel = new JPanel(new GridLayout(3, 1));
		panel.add(createRow("Name", nameField, null));
		panel.add(createRow("Source", sourceField, new EndSelectionAction(true)));
		panel.add(createRow("Target", targetField, new EndSelectionAction(false)));
		getContentPane().add(panel, BorderLayout.CENTER);
		// Only a GSEditorTextPane gives a note that can take the new segment. With any other
		// editor, or none, the source must be picked.
		if (SearchDialogManager.getGSEditorToolBar() != null
				&& SearchDialogManager.getGSEditorToolBar().getEditorTextPane() instanceof GSEditorTextPane) {
			GSEditorTextPane pane = (GSEditorTextPane) SearchDialogManager.getGSEditorToolBar().getEditorTextPane();
			textStart = pane.getTextPane().getSelectionStart();
			textEnd = pane.getTextPane().getSelectionEnd();
			// An empty selection (start equal to end) leaves textPane null, so no word becomes the
			// source.
			if (textStart < textEnd) {
				textPane = pane;
				try {
					// The quotes mark the word as text rather than a URI in the read-only field.
					sourceField.setText("\"" + pane.getTextPane().getDocument().getText(textStart, textEnd - textStart) + "\"");
				} catch (BadLocationException e) {
					// The offsets are the pane's own selection in the same document, so this is
					// rethrown unchecked and not handled.
					throw new RuntimeException(e);
				}
			}
		}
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
			// A field with a Select button is read-only and is set only by the selection dialog.
			// The name field has no button and is typed.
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
			// A picked or clicked resource is kept only while the field still shows its URI. Once
			// the text is edited, the resource is looked up again by the typed URI.
			if (selectedResource == null || !selectedResource.getURI().equals(uri)) {
				selectedResource = GS_RWRepository.getResourceByURI(uri);
			}
			if (selectedResource == null) {
				JOptionPane.showMessageDialog(this, "No resource has the URI \"" + uri + "\".");
				return;
			}
			// Reached only when a resource is found, so an unknown URI keeps the dialog open for
			// correction.
			super.ok();
			if (isSource) {
				source = selectedResource;
				// A picked source replaces the selected word.
				textPane = null;
				sourceField.setText(selectedResource.getURI());
			} else {
				target = selectedResource;
				targetField.setText(selectedResource.getURI());
			}
			dispose();
		}
	}

	public void ok() {
		// The selected word counts as a source.
		if ((source == null && textPane == null) || target == null) {
			JOptionPane.showMessageDialog(this, "Select the source and the target.");
			return;
		}
		// The segment is made only after the target is known to be an anchor region, so a refusal
		// leaves the note unchanged.
		if (textPane != null) {
			if (!(target instanceof AnchorRegion)) {
				JOptionPane.showMessageDialog(this, "A word of a text is linked to an anchor region.");
				return;
			}
			source = createAnchorTextSegment((AnchorRegion) target);
		}
		// The name is taken as typed, even when it is empty.
		GS_RWRepository.getInstance().register(new GSConnection(nameField.getText(), source, target));
		WorkspaceWindow.setUpdated(true);
		WorkspaceWindow.getInstance().repaint();
		parent.repaint();
		GlobalViewPanel.getInstance().repaint();
		dispose();
	}

	/**
	 * Makes the selected word <a href="N"> to a new segment N of its note, tied to the anchor
	 * region, whose URI follows the segment's after "@".
	 */
	private GSResource createAnchorTextSegment(AnchorRegion anchor) {
		SmartDocument document = textPane.getSmartDocument();
		// One more than the highest segment id. For example, ids 2 and 5 give 6, and a note with
		// no segments gives 1.
		int id = 1;
		for (TextSegment segment : document.getSegments()) {
			id = Math.max(id, segment.getId() + 1);
		}
		AnchorTextSegment segment = new AnchorTextSegment(document, id);
		segment.setAnchorRegion(anchor);
		// The anchor's URI without its header is added to the segment's URI, so the segment names
		// its anchor.
		segment.extendURIBy(URICreator.SEP4 + URICreator.getURIWithoutHeader(anchor));
		document.addSegment(segment);
		// createHyperlink acts on the current selection, so the word is selected again first.
		textPane.getTextPane().select(textStart, textEnd);
		textPane.createHyperlink("a", Integer.toString(id));
		// Saved after the hyperlink is made, so the stored note holds the link.
		textPane.save();
		textPane.emphasize(Integer.toString(id));
		return segment;
	}

	public void cancel() {
		dispose();
	}
}
