package selletec.spread_selection;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sets check boxes of spreads' associated check box node ON/OFF according to a given spread selection list.
 */
public class SelectionListCheckBoxSelector {
	
	ArrayList<Integer> selectionList = new ArrayList<Integer>();
	DefaultMutableTreeNode rootNode;
	
	/**
	 * the constructor.
	 * @param givenRootNode checkboxnodes have associated spread data, and are children of the given givenRootNode. 
	 */
	public SelectionListCheckBoxSelector(DefaultMutableTreeNode givenRootNode){
		rootNode = givenRootNode;
	}
	
	/**
	 * Checks check-boxes according to the given selectionList written in string.
	 * @param selectionList spread selection list of search targets
	 */
	public void select(String selectionList){
		selectCheckBoxOfSelectionList(rootNode, selectionList);
	}
	
	/**
	 * Update the check boxes as selected, 
	 * according to whether the spread associated to the node is included in a given spread selection list
	 * @param node the root node of the tree whose CheckBoxNode instances are updated
	 * @param selectionList the given spread selection list
	 */
	private void selectCheckBoxOfSelectionList(DefaultMutableTreeNode node, String selectionList ){
		
		// Walks depth-first over the whole subtree, including node itself. Nodes whose user object
		// is not a CheckBoxNode are skipped.
		Enumeration<DefaultMutableTreeNode> enm = node.depthFirstEnumeration();
		int index;
		// The list is parsed once per call. An empty or ill-formed list throws
		// NumberFormatException here, before any box is changed.
		SelectionListMembershipChecker membershipChecker = new SelectionListMembershipChecker(selectionList);

		while (enm.hasMoreElements()) {
			Object usrObj = enm.nextElement().getUserObject();
			if (usrObj instanceof CheckBoxNode) {
				CheckBoxNode cbnode = (CheckBoxNode) usrObj;
				index = cbnode.getIndex();
				// Boxes are overwritten, not merged: anything not in the list is cleared.
				if (membershipChecker.isIn(index)) {
					cbnode.setSelected(true);
				}
				else {
					cbnode.setSelected(false);
				}
				
			}
		}


	}

}
