package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import selletec.logical.SpreadSelectionListManager;

public class GUIReadSpreadSelectionListAction implements ActionListener{

	private SpreadSelectionTree tree;

	/**
	 * 
	 * @param givenTree the selectionListDisplay
	 */
	public GUIReadSpreadSelectionListAction(SpreadSelectionTree givenTree) {
		tree = givenTree;
	}

	/**
	 * Action performed when the button is pressed. Selections represented by the selection list are set ON in the selectionListDisplay.
	 */
	public void actionPerformed(ActionEvent event) {
		SpreadSelectionListManager maneger = SpreadSelectionListManager.getInstance();
		
		// Cancelling the dialog gives null, and nothing is read.
		String SpreadSelectionListName = JOptionPane.showInputDialog("Input SpreadSelectionList name", "");
		if (SpreadSelectionListName == null) {
			return;
		}

		String selectionList = maneger.getSpreadSelectionListString(SpreadSelectionListName);

		// A null string means no list is stored under that name; the tree is left unchanged.
		if(selectionList == null){
			JOptionPane.showMessageDialog(null, "Spread Selection List " + SpreadSelectionListName + " does not exist");
			return;
		}
			
		
		// Every check box under the root is set on or off, so boxes not in the list are cleared
		// rather than kept.
		SelectionListCheckBoxSelector checkBoxSelector = new SelectionListCheckBoxSelector(tree.getRootNode());
		checkBoxSelector.select(selectionList);
			
		// Changing a check box's state does not redraw the tree, so it is repainted here.
		tree.repaint();
		
	}
	
}
