package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.logical.SpreadSelectionListManager;

class ReadSpreadSelectionListAction implements ActionListener{

	String SpreadSelectionListName = "";
	SetScopePanel callingSetScopePanel;
	
	/**
	 * Constructor
	 * @param setScopePanel
	 */
	public ReadSpreadSelectionListAction(SetScopePanel setScopePanel){
		callingSetScopePanel = setScopePanel;
	}
	
	/**
	 * Action performed when the button is pressed.
	 * The name of a saved spread selection list is asked for,
	 * and that list is indicated in the Field of {@link SetScopePanel}.
	 */
	public void actionPerformed(ActionEvent e) {
		
		SpreadSelectionListManager.getInstance().getSpreadSelectionLists();
		
		// The name is kept in the field between presses.
		SpreadSelectionListName = JOptionPane.showInputDialog("Input SpreadSelectionList name", "");
		// Cancel gives null, and nothing is read.
		if (SpreadSelectionListName == null) {
			return;
		}
		String selectionList = SpreadSelectionListManager.getInstance().getSpreadSelectionListString(SpreadSelectionListName);
		
		// For an unknown name a message is shown and the field text is kept.
		if(selectionList == null){
			JOptionPane.showMessageDialog(null, "Spread Selection List " + SpreadSelectionListName + " does not exist");
			return;
		}
		
		// The stored string replaces the field text as is. Its grammar is checked later, in
		// getSpreadsToSearch.
		callingSetScopePanel.getPageSelectField().setText(selectionList);
		callingSetScopePanel.getPageSelectField().repaint();
		
	}
}
