/*
 * Opens a window listing saved spread selection lists when its button fires. The two-argument
 * constructor stores a text field and sets a flag, so the window is also given that field; the
 * one-argument form passes only the button.
 */
package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * ShowSpreadSelectionListsAction generates a window on the screen and shows spread selection lists and associated labels ({@link SpreadSelectionListsInTable} instance).
 */
public class GUIShowSpreadSelectionListsAction implements ActionListener{
	
	 JButton showButton;
	 JTextField scopetextfield;
	 
	 boolean calledFromSearchScopePanel = false;
	 
	 
	 public GUIShowSpreadSelectionListsAction(JButton bttn){
		 showButton = bttn;
	  }

	public GUIShowSpreadSelectionListsAction(JButton bttn, JTextField textfield) {
		showButton = bttn;
		scopetextfield = textfield;
		calledFromSearchScopePanel = true;
	}

	public void actionPerformed(ActionEvent e) {
		// The button is disabled before the window opens and is handed to the table in both cases.
		showButton.setEnabled(false);
		if (!calledFromSearchScopePanel) {
			new SpreadSelectionListsInTable(showButton).show();
		}
		else{
			new SpreadSelectionListsInTable(showButton, scopetextfield).show();
		}
		
	}
}
