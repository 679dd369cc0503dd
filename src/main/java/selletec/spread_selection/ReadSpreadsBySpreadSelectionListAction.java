package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import selletec.logical.SpreadSelectionList;
import selletec.logical.SpreadSelectionListManager;

class ReadSpreadsBySpreadSelectionListAction implements ActionListener{

	String newSpreadSelectionListName = "";
	SetScopePanel callingSetScopePanel;
	
	/**
	 * Constructor
	 * @param name
	 * @param setScopePanel
	 */
	public ReadSpreadsBySpreadSelectionListAction(String name, SetScopePanel setScopePanel){
		// The given name is offered as the dialog default. Each press then keeps the last answer
		// as the next default.
		newSpreadSelectionListName = name;
		callingSetScopePanel = setScopePanel;
	}
	
	/**
	 * Action performed when the button is pressed.
	 * A name is asked for, and the text in the Field of {@link SetScopePanel} is saved
	 * as a spread selection list of that name.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// This reference is taken before the add, and the loop below prints from it.
		ArrayList<SpreadSelectionList> SpreadSelectionLists = SpreadSelectionListManager.getInstance().getSpreadSelectionLists();

		String name = JOptionPane.showInputDialog("Input SpreadSelectionList name", newSpreadSelectionListName);
		
		// Cancel returns null, and nothing is saved; the last name stays the default.
		if (name == null){
			return;
		}
		newSpreadSelectionListName = name;
		
		// The field text is stored under the name exactly as typed.
		SpreadSelectionListManager.getInstance().addSpreadSelectionList(newSpreadSelectionListName, callingSetScopePanel.getPageSelectField().getText());
		
		// After saving, every stored list is printed to standard output.
		Integer sslsize = SpreadSelectionLists.size();
		for (Integer i = 0; i < sslsize ; i++){
			System.out.println(SpreadSelectionLists.get(i).toString());
		}

	}
}
