package selletec.spread_selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a popupmenu. When shown, it is supposed to be the menu that are shown when a client push the <code>Popup Trigger</code> button of the mouse.
 * Menus shown by this class turn the check boxes of the spreads under a directory of the <code>SpreadSelectionTree</code> on/off.
 */
public class SpreadSelectionTreeDirectoryPopupMenu extends JPopupMenu {
	
	private JMenuItem setSheetNameItem;
	private JMenuItem showSheetItem;
	
	private DefaultMutableTreeNode directory;
	/**
	 * Created once per menu and consumed by whichever item runs first. A later action on the same
	 * menu finds it exhausted and changes no box.
	 */
	private Enumeration<DefaultMutableTreeNode> enm;

	private SpreadSelectionTree tree;
	
	/**
	 * the constructor
	 * @param givenTree the <code>SpreadSelectionTree</code> instance from which this <code>SpreadSelectionTreeDirectoryPopupMenu</code> instance is created.
	 * @param givenNode the current <code>DefaultMutableTreeNode</code>
	 */
	public SpreadSelectionTreeDirectoryPopupMenu(SpreadSelectionTree givenTree, DefaultMutableTreeNode givenNode) {
		
		
		this.tree = givenTree;
		// With a null node the menu has no items, and enm stays null.
		if(givenNode != null){
			this.directory = givenNode;
			
			JMenuItem checkAll = new JMenuItem("Check all in directory");
			checkAll.addActionListener(new CheckAllSpreadsAction(this.directory));
			this.add(checkAll);

			JMenuItem uncheckAll = new JMenuItem("Uncheck all in directory");
			uncheckAll.addActionListener(new UnckeckAllSpreadAction(this.directory));
			this.add(uncheckAll);

			enm = this.directory.depthFirstEnumeration();
		}

		
	}

	class CheckAllSpreadsAction implements ActionListener{
		
		/**
		 * The argument is not kept; the action uses the menu's shared enumeration.
		 */
		public CheckAllSpreadsAction(DefaultMutableTreeNode directory) {
		}

		public void actionPerformed(ActionEvent e) {
			// Covers the directory and everything below it depth-first, skipping nodes that are
			// not check boxes.
			while (enm.hasMoreElements()) {
				Object obj = enm.nextElement().getUserObject();
				if (obj instanceof CheckBoxNode) {
					((CheckBoxNode) obj).setSelected(true);
				}
			}
			// Setting check boxes does not redraw the tree, so it is repainted here.
			SpreadSelectionTreeDirectoryPopupMenu.this.tree.repaint();
		}
	}

	class UnckeckAllSpreadAction implements ActionListener{
		/**
		 * The argument is not kept; the action uses the menu's shared enumeration.
		 */
		public UnckeckAllSpreadAction(DefaultMutableTreeNode directory){
		}
		public void actionPerformed(ActionEvent e) {
			while (enm.hasMoreElements()) {					
				Object obj = enm.nextElement().getUserObject();
				if (obj instanceof CheckBoxNode) {
					((CheckBoxNode) obj).setSelected(false);
				}
			}
			SpreadSelectionTreeDirectoryPopupMenu.this.tree.repaint();
		}
		
	}

}
