/*
 * Builds a dialog around a JOptionPane with the message and shows it from the constructor. When
 * the option pane's value changes, as when its button is pressed, the dialog disposes itself.
 */
package com.evtavel.ekit.component;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Shows a message from its constructor until the user closes it.
 */
public class SimpleInfoDialog extends JDialog {

	public SimpleInfoDialog(Frame parent, String title, boolean modal, String message, int messageType) {
		super(parent, title, modal);
		JOptionPane optionPane = new JOptionPane(message, messageType);
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				dispose();
			}
		});
		setContentPane(optionPane);
		pack();
		setLocationRelativeTo(parent);
		// With modal true, the constructor returns only after the dialog has been closed.
		setVisible(true);
	}
}
