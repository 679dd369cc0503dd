/*
 * Modal dialog that lists the pane's tag names with the first one preselected. OK, Enter or a
 * double click selects start to end in the pane and passes the chosen name to createHyperlink,
 * while Cancel only closes. The constructor builds and places the dialog but does not show it, so
 * the caller must make it visible.
 */
package landevan.swingui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Puts the text from start to end of the pane into a tag chosen from the pane's tag names
 * (tags.txt).
 */
public class MarkupDialog extends JDialog implements ActionListener {

	protected EditorTextPane textPane;
	protected int start;
	protected int end;
	private JList tagList;

	public MarkupDialog(EditorTextPane textPane, int start, int end) {
		super(textPane.getFrame(), "Markup", true);
		this.textPane = textPane;
		this.start = start;
		this.end = end;
		tagList = new JList(textPane.getGSHTMLEditorTextPane().getTagNames().toArray());
		// On an empty name list nothing gets selected, and OK then just closes the dialog.
		tagList.setSelectedIndex(0);
		tagList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// Passes null, which actionPerformed never reads.
					actionPerformed(null);
				}
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(tagList), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Makes Enter act as OK.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(textPane);
	}

	public void actionPerformed(ActionEvent e) {
		if (tagList.getSelectedValue() != null) {
			textPane.getGSHTMLEditorTextPane().select(start, end);
			textPane.createHyperlink(tagList.getSelectedValue().toString(), null);
		}
		// The dialog closes whether or not a tag was applied.
		dispose();
	}
}
