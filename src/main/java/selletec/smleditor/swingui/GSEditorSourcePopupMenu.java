/*
 * A right-click menu bound to one text area: each item's label is also its action command, and
 * actionPerformed dispatches on that string to the area's cut, copy, paste and select-all
 * operations.
 */
package selletec.smleditor.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * The right-click menu of the source view: cut, copy, paste, select all.
 */
public class GSEditorSourcePopupMenu extends JPopupMenu implements ActionListener {

	private JTextArea textArea;

	public GSEditorSourcePopupMenu(JTextArea textArea) {
		this.textArea = textArea;
		String[] commands = {"Cut", "Copy", "Paste", "Select All"};
		for (int i = 0; i < commands.length; i++) {
			JMenuItem item = new JMenuItem(commands[i]);
			item.addActionListener(this);
			add(item);
		}
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Cut")) {
			textArea.cut();
		} else if (command.equals("Copy")) {
			textArea.copy();
		} else if (command.equals("Paste")) {
			textArea.paste();
		} else {
			textArea.selectAll();
		}
	}
}
