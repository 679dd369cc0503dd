/*
 * Character picker with a combo box of 256 pages, each covering 256 code points below U+10000,
 * over a 16 by 16 grid of buttons. Choosing a page relabels the buttons, and a click on a button
 * passes its one-character label to the editor's insertUnicodeChar.
 */
package com.evtavel.ekit.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * Character picker: one page of 256 Unicode characters at a time; a click inserts the character
 * into the editor. startIndex is the page shown first.
 */
public class UnicodeDialog extends JDialog implements ActionListener {

	private GSHTMLEditor parentEkit;
	private JComboBox pages = new JComboBox();
	private JButton[] buttons = new JButton[256];

	public UnicodeDialog(GSHTMLEditor parentEkit, String title, boolean modal, int startIndex) {
		super(parentEkit.getFrame(), title, modal);
		this.parentEkit = parentEkit;
		for (int i = 0; i < 256; i++) {
			// Page i starts at code point i*256, so page 3 is listed as U+0300.
			pages.addItem(String.format("U+%04X", i * 256));
		}
		JPanel grid = new JPanel(new GridLayout(16, 16));
		for (int i = 0; i < 256; i++) {
			buttons[i] = new JButton();
			buttons[i].setMargin(new java.awt.Insets(1, 1, 1, 1));
			buttons[i].addActionListener(this);
			grid.add(buttons[i]);
		}
		// The first page is shown before the combo listener is attached, so this selection
		// triggers no second showPage; startIndex must lie in 0 to 255.
		pages.setSelectedIndex(startIndex);
		showPage(startIndex);
		pages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(pages.getSelectedIndex());
			}
		});
		getContentPane().add(pages, BorderLayout.NORTH);
		getContentPane().add(grid, BorderLayout.CENTER);
		pack();
		setVisible(true);
	}

	private void showPage(int page) {
		for (int i = 0; i < 256; i++) {
			// For page 3 and button 5 this is the char 0x0305.
			char c = (char) (page * 256 + i);
			buttons[i].setText(String.valueOf(c));
			// Undefined, control and surrogate code points keep their label but are disabled, so
			// they never reach actionPerformed.
			buttons[i].setEnabled(Character.isDefined(c) && !Character.isISOControl(c) && !Character.isSurrogate(c));
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// A failing insert is only printed, and the dialog stays open.
			parentEkit.insertUnicodeChar(((JButton) e.getSource()).getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
