package selletec.spread_selection;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import selletec.dictionary.DictionaryXML;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;

/**
 * Panel designed to be used for setting a search scope or those items to be searched, or used in general for determining a set of spreads to which a process will be applied. <code>getSpreadsToSearch()</code> method returns the set of the spreads that satisfy the setting.
 */
public class SetScopePanel extends JPanel{

	private JRadioButton all;
	private JRadioButton currentDirectory;
	private JRadioButton selectSpread;
	private JRadioButton imageDictionary;
	private JPanel readSavePanel;
	private JButton readSelectedSpread;
	private JButton saveSelectedSpread;
	private JButton showSpreadSelectionLists;
	private JTextField pageSelectField;
	private boolean imagemode;

	/**
	 * These flags are static, so every panel shares them and a new panel reopens with the last
	 * scope choice.
	 */
	private static boolean allSelected = true;
	private static boolean currentDirectorySelected = false;
	private static boolean selectSpreadSelected = false;
	private static boolean imageDictionarySelected = false;
	
	/**
	 * This is saved only in getSelectedPage, not on every edit, and it fills the field of the next
	 * panel.
	 */
	private static String pageSelectFieldText = "";

	private ScopePanelAction scopePanelAction;
	private SetScopePanel mySetScopePanel;

	/**
	 * the constructor
	 * 
	 */
	public SetScopePanel() {
		this(false);
	}

	/**
	 * 
	 * @param imagemode	indicates whether "spread number" is the default search target or image number is.
	 */
	public SetScopePanel(boolean imagemode) {
		this.imagemode = imagemode;
		
		// Outside image mode the "All" choice is forced on, and Image Dictionary is forced off.
		if (!imagemode) {
			allSelected = true;
			imageDictionarySelected = false;
			
		}
		
		setLayout(new BorderLayout());
		setBorder(new TitledBorder("Scope (Search Scope)"));
		all = new JRadioButton(imagemode?"All Images":"All Spreads");
		all.setSelected(allSelected);
		currentDirectory = new JRadioButton("Current Directory");
		currentDirectory.setSelected(currentDirectorySelected);
		selectSpread = new JRadioButton("Spread Selection List");
		selectSpread.setSelected(selectSpreadSelected);
		imageDictionary = new JRadioButton("Image Dictionary");
	    imageDictionary.setSelected(imageDictionarySelected);
		// If several stored flags are true, ButtonGroup keeps the first selected button added and
		// clears the later ones. So the add order sets precedence: all, then current directory,
		// then selection list.
		ButtonGroup group1 = new ButtonGroup();
		group1.add(all);
		group1.add(currentDirectory);
		group1.add(selectSpread);
		// Image Dictionary joins the group only in image mode. Otherwise it stays outside the
		// group and disabled.
		if (imagemode) {
			group1.add(imageDictionary);
		}
		


		JPanel leftPanel = new JPanel();
		// The Image Dictionary button is always placed in the four rows, but it is disabled
		// outside image mode.
		leftPanel.setLayout(new GridLayout(4,1));
		leftPanel.add(all);
		leftPanel.add(currentDirectory);
		leftPanel.add(imageDictionary);
		if (imagemode) {
			imageDictionary.setEnabled(true);
		}
		else{
			imageDictionary.setEnabled(false);
		}
		leftPanel.add(selectSpread);
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(4,1));
		
		pageSelectField = new JTextField();
		pageSelectField.setFont(new Font("default", Font.PLAIN, 12) );
		pageSelectField.setText(pageSelectFieldText);
		
		rightPanel.add(pageSelectField);
		rightPanel.add(new JLabel("e.g.:2,4,6-10"));
		readSelectedSpread = new JButton("Read");
		// Read fills the field from a stored list, and Show opens the table of stored lists
		// together with the field.
		readSelectedSpread.addActionListener(new ReadSpreadSelectionListAction(this));
		saveSelectedSpread = new JButton("Save");
		saveSelectedSpread.addActionListener(new SaveSpreadSelectionListAction(this));
		
		this.showSpreadSelectionLists = new JButton("Show");
		showSpreadSelectionLists.addActionListener(new GUIShowSpreadSelectionListsAction(this.showSpreadSelectionLists, this.pageSelectField));
		

		readSavePanel = new JPanel();
		readSavePanel.add(readSelectedSpread);
		readSavePanel.add(saveSelectedSpread);
		readSavePanel.add(showSpreadSelectionLists);
		
		rightPanel.add(readSavePanel);
		
		this.mySetScopePanel = this;
		
		add(leftPanel, BorderLayout.WEST);
		add(rightPanel, BorderLayout.EAST);
		
		all.addActionListener(new ScopeSelectAction());
		selectSpread.addActionListener(new ScopeSelectAction());
		currentDirectory.addActionListener(new ScopeSelectAction());
		imageDictionary.addActionListener(new ScopeSelectAction());
		// Runs once with a null event, which the handler does not use, to set the field and
		// buttons to match the restored choice. scopePanelAction is still null here, so no
		// callback fires.
		new ScopeSelectAction().actionPerformed(null);
		
		
	}

	/**
	 * 
	 * @return the field where users set page selectlist
	 */
	public JTextField getPageSelectField() {
		return pageSelectField;
	}

	/**
	 * returns spread list that satisfies users' setting, or null if the selection list is ill-formed.
	 */
	public List<Spread> getSpreadsToSearch(){
		// Returns null when no choice is selected, or when the selection list fails the grammar
		// check.
		if (all.isSelected()) {
			return SpreadTree.getInstance().getSpreads();
		}
		else if  (currentDirectory.isSelected()) {    
			return SpreadTree.getInstance().getCurrentDirectory().getSpreads();
		}
		else if  (selectSpread.isSelected()) {
			String spreadSelection = pageSelectField.getText();
			// The text is checked first, so ill-formed input is reported to the user and null is
			// returned.
			if (!new SpreadSelectionListGrammarChecker().checks(spreadSelection) ) {
				JOptionPane.showMessageDialog(this, spreadSelection+ ": ill-formed selection list", "Error", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			SpreadSelector selector = new SpreadSelector(SpreadTree.getInstance().getSpreads(), spreadSelection);
			return selector.select();
		}
		else if(imageDictionary.isSelected()){
	    	
			DictionaryXML dictionaryXML = DictionaryXML.getInstance();
			return dictionaryXML.getLoadSpreads();
		        
		}
		return null;
	}
	/**
	 *	returns only spreads that have a dsc file.
	 * @param spreads
	 * @return the spreads with a dsc file
	 */
	public List<Spread> getDSCSpreads(List<Spread> spreads) {
		// Keeps the input order and leaves the given list unchanged.
		List<Spread> results = new ArrayList<Spread>();
		for (int i = 0; i < spreads.size(); i++) {
			if (spreads.get(i).hasDscFile()) {
				results.add(spreads.get(i));
			}
		}		
		return results;
	}

	public String getSelectedPage(){
		// The only place the field text is stored for the next panel.
		pageSelectFieldText = pageSelectField.getText();
		return pageSelectField.getText();
	}
	
	public class ScopeSelectAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The field, Read and Save can be used only while Spread Selection List is chosen.
			// Show stays enabled.
			if (SetScopePanel.this.selectSpread.isSelected()) {
				SetScopePanel.this.pageSelectField.setEnabled(true);
				SetScopePanel.this.readSelectedSpread.setEnabled(true);
				SetScopePanel.this.saveSelectedSpread.setEnabled(true);
			}
			else if (SetScopePanel.this.all.isSelected() || SetScopePanel.this.currentDirectory.isSelected() || SetScopePanel.this.imageDictionary.isSelected() ) {
				SetScopePanel.this.pageSelectField.setEnabled(false);
				SetScopePanel.this.readSelectedSpread.setEnabled(false);
				SetScopePanel.this.saveSelectedSpread.setEnabled(false);
			}
			
			// The choice is saved in the statics for the next panel.
			allSelected                    = SetScopePanel.this.all.isSelected();
			currentDirectorySelected       = SetScopePanel.this.currentDirectory.isSelected();
			selectSpreadSelected           = SetScopePanel.this.selectSpread.isSelected();
			imageDictionarySelected = SetScopePanel.this.imageDictionary.isSelected();
			
			// The listener runs after the enabled states are updated, so it sees the final state.
			if (scopePanelAction != null) {
				scopePanelAction.actionPerformed(SetScopePanel.this.mySetScopePanel);
			}
		}
	}
	
	@Override
	public void setEnabled(boolean flag) {
		// The Read, Save and Show buttons are not changed here. The field follows the scope
		// choice, and Image Dictionary stays disabled outside image mode.
		all.setEnabled(flag);
		currentDirectory.setEnabled(flag);
		selectSpread.setEnabled(flag);
		pageSelectField.setEnabled(flag && selectSpread.isSelected());
		imageDictionary.setEnabled(flag && imagemode);
	}

	public boolean isAll() {
		return all.isSelected();
	}

	public boolean isCurrentDirectory() {
		return currentDirectory.isSelected();
	}

	public boolean isSelectSpread() {
		return selectSpread.isSelected();
	}

	public boolean isImageDictionary() {
		return imageDictionary.isSelected();
	}

	/**
	 * @return the setting of the page selection field
	 */
	public String getPageSelectFieldString() {
		return pageSelectField.getText();
	}

	/**
	 * 
	 * @param scopePanelAction actions that will be associated to the SetScopePanel instance, which will be done every time the components of the SetScopePanel instance is updated (when, e.g., a user clicks a check box)
	 */
	public void setScopePanelAction(ScopePanelAction scopePanelAction) {
		this.scopePanelAction = scopePanelAction;
	}
	
	/**
	 * Lets callers run the listener without a radio button change.
	 */
	public void execScopePanelAction() {
		if (scopePanelAction != null) {
			scopePanelAction.actionPerformed(this.mySetScopePanel);
		}
	}
}
