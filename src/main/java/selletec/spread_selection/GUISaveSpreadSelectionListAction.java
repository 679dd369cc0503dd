package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import selletec.logical.SpreadSelectionList;
import selletec.logical.SpreadSelectionListManager;

/**
 * Save selection function called from a button. 
 *
 */
public class GUISaveSpreadSelectionListAction implements ActionListener{
	
	private SpreadSelectionTree tree;

	
	/**
	 * 
	 * @param givenTree the selectionListDisplay
	 */
	public GUISaveSpreadSelectionListAction(SpreadSelectionTree givenTree) {
		tree = givenTree;
	}
	
	/**
	 * Action performed when this Action is called.
	 * Currently selected items in the selectionListDisplay are saved as a selection list.
	 * All spread selection lists are then printed to the standard output.
	 */
	public void actionPerformed(ActionEvent event) {
		// The current checks are normalised into range form before the name is asked for. For
		// example, 1,2,3,7 becomes "1-3,7".
		ArrayList<Integer> selectionList = tree.selectionList();
		String resultString = NormalizedSelectionListInString.convert(selectionList);

		// This reference is taken before the new list is added, and the loop below prints from it.
		ArrayList<SpreadSelectionList> SpreadSelectionLists = SpreadSelectionListManager.getInstance().getSpreadSelectionLists();
		
		String newSpreadSelectionListName = JOptionPane.showInputDialog(tree, "Input SpreadSelectionList name", "");

		// Cancel returns null, and nothing is saved.
		if (newSpreadSelectionListName == null){
			return;
		}	
		
		// A name that fails the identifier grammar is refused with a message, and nothing is
		// saved.
		if (!new SpreadSelectionListIdentifierGrammarChecker().checks(newSpreadSelectionListName) ) {
			JOptionPane.showMessageDialog(tree, "name must be an non-empty string of 0-9,A-z,_-+=.&~:,Japanese zenkaku-moji starting with A-z or Japanese zenkaku-moji", "", JOptionPane.PLAIN_MESSAGE);
			return;
		}

		SpreadSelectionListManager.getInstance().addSpreadSelectionList(newSpreadSelectionListName, resultString);
		
		Integer sslsize = SpreadSelectionLists.size();
		for (Integer i = 0; i < sslsize ; i++){
			System.out.println(SpreadSelectionLists.get(i).toString());
		}

	}


	
}
