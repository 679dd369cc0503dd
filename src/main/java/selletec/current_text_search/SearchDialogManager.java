/*
 * Holds a single, shared find-and-replace dialog for whichever text editor tool bar was registered
 * last through setGSEditorToolBar. All state is static: the tool bar, the lazily built dialog and
 * its input fields, so the find and replace text survive between openings. Each command button
 * passes its own label to find, which turns it into one call or a loop of calls on the tool bar's
 * editor pane. Buttons do nothing until a tool bar has been registered.
 */
package selletec.current_text_search;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.swingui.WorkspaceWindow;

import landevan.swingui.EditorTextPane;
import landevan.swingui.toolbar.EditorToolBar;

/**
 * The find and replace dialog of the current text: the text of the editor tool bar that was put
 * into a window last.
 */
public class SearchDialogManager {

	/**
	 * The editor whose pane every command acts on; null until setGSEditorToolBar is called.
	 */
	private static EditorToolBar toolBar;
	private static JDialog dialog;
	private static JTextField findField = new JTextField(20);
	private static JTextField replaceField = new JTextField(20);
	private static JCheckBox caseSensitive = new JCheckBox("Case sensitive");

	public static EditorToolBar getGSEditorToolBar() {
		return toolBar;
	}

	public static void setGSEditorToolBar(EditorToolBar editorToolBar) {
		toolBar = editorToolBar;
	}

	public static void visible() {
		// Built on first use and then reused, so the same fields and their typed text come back
		// each time.
		if (dialog == null) {
			dialog = createDialog();
		}
		dialog.setVisible(true);
		findField.requestFocusInWindow();
	}

	private static JDialog createDialog() {
		// Not modal, so the user can keep working in the text while the dialog stays open.
		JDialog dialog = new JDialog(WorkspaceWindow.getInstance(), "Find and Replace", false);
		JPanel fields = new JPanel(new GridLayout(3, 2));
		fields.add(new JLabel("Find"));
		fields.add(findField);
		fields.add(new JLabel("Replace with"));
		fields.add(replaceField);
		fields.add(caseSensitive);
		JPanel buttons = new JPanel(new GridLayout(0, 1));
		String[] commands = {"Find Next", "Find Previous", "Find All", "Replace", "Replace All"};
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty find string is ignored, as is a press before any tool bar has been
				// registered.
				if (toolBar != null && findField.getText().length() > 0) {
					// The action command is the button's label, which find compares against its
					// command names.
					find(toolBar.getEditorTextPane(), e.getActionCommand());
				}
			}
		};
		for (int i = 0; i < commands.length; i++) {
			JButton button = new JButton(commands[i]);
			button.addActionListener(listener);
			buttons.add(button);
		}
		JButton highlightOff = new JButton("Highlight Off");
		highlightOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (toolBar != null) {
					toolBar.getEditorTextPane().highlightOff();
				}
			}
		});
		buttons.add(highlightOff);
		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.EAST);
		// The first button is Find Next, so pressing Enter runs Find Next.
		dialog.getRootPane().setDefaultButton((JButton) buttons.getComponent(0));
		dialog.pack();
		return dialog;
	}

	/**
	 * Find Next searches from the caret, Find Previous before the match at the caret; Replace
	 * replaces the match that ends at the caret or the next one, Replace All every match.
	 */
	private static void find(EditorTextPane editor, String command) {
		String find = findField.getText();
		String replace = replaceField.getText();
		boolean cs = caseSensitive.isSelected();
		// Stays 0 for Find All and Replace All, so only Find Next, Find Previous and Replace can
		// beep.
		int result = 0;
		if (command.equals("Find Next")) {
			result = editor.findText(find, null, cs, editor.getSelectionEnd(), true);
		} else if (command.equals("Find Previous")) {
			// With the selection starting at 10 and the find text "abc", the backward search
			// starts at 10 - 3 - 1 = 6.
			result = editor.findText(find, null, cs, editor.getSelectionStart() - find.length() - 1, false);
		} else if (command.equals("Find All")) {
			editor.findAllText(find, cs);
		} else if (command.equals("Replace")) {
			// With the selection ending at 8 and a three-letter find text, the search starts at 5;
			// Math.max keeps the offset from going negative near the start of the text.
			result = editor.findText(find, replace, cs, Math.max(0, editor.getSelectionEnd() - find.length()), true);
		} else {
			int offset = 0;
			// Stops only when findText returns -1; each pass resumes one past the offset the
			// previous call returned.
			while ((offset = editor.findText(find, replace, cs, offset, true)) != -1) {
				offset++;
			}
		}
		if (result == -1) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
