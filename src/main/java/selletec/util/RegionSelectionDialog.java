/*
 * Lets the user pick regions in the drawing tool and lists each picked one as a cropped image
 * entry. Add Region switches the tool's default state to RegionSelectionState, registers the
 * dialog for its callbacks, and swaps the content for a text field and an OK button. Each
 * notifyRegionSelection fills that field and stores the region. That OK calls restore, which adds
 * an entry for the stored region and brings back the list view. OK and Cancel on the list view
 * both restore the tool's default state and close the dialog.
 */
package selletec.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.RegionNotify;
import selletec.drawing_tool.state.RegionSelectionState;
import selletec.logical.Region;
import selletec.smleditor.swingui.GSEditorFrame;

public class RegionSelectionDialog extends JDialog implements RegionNotify {

    // gui elements
    private JScrollPane scrollPane;
    private JPanel mainPanel;
    private JPanel entriesPanel;
    protected JPanel buttonPanel;
    protected JPanel southPanel;

    // model
    protected List<Region> regions = new ArrayList<Region>();

    // components
    protected JTextField selectionField = new JTextField(20);
    /**
     * Last region reported by the selection state, cleared once restore has turned it into an
     * entry.
     */
    protected Region selectedRegion;
    protected JButton addRegionButton;
    
    
    public RegionSelectionDialog(GSEditorFrame parent){
	super(parent.getFrame(), "Select Region");
	toFront();
	
	// create the main panel
	mainPanel = new JPanel(new BorderLayout());
	getContentPane().setLayout(new BorderLayout());
	scrollPane = new JScrollPane();
	scrollPane.setViewportView(mainPanel);
	getContentPane().add(scrollPane, BorderLayout.CENTER);

	// create the entries panel
	entriesPanel = new JPanel(new GridLayout());
	mainPanel.add(entriesPanel, BorderLayout.CENTER);

	// and the control panel in the south
	JPanel p = new JPanel(new FlowLayout());
	
	addRegionButton = new JButton("Add Region");
	addRegionButton.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    addRegion();
		}
	    });
	p.add(addRegionButton);
	mainPanel.add(p, BorderLayout.SOUTH);

	// create the button panel
	southPanel = new JPanel(new BorderLayout());
	buttonPanel = new JPanel();
	JButton ok = new JButton("OK");
	ok.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    ok();
		}
	    });
	JButton cancel = new JButton("Cancel");
	cancel.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    cancel();
		}
	    });
	
	buttonPanel.add(ok);
	buttonPanel.add(cancel);
	
	southPanel.add(buttonPanel, BorderLayout.SOUTH);
	getContentPane().add(southPanel, BorderLayout.SOUTH);

	setSize(400, 200);
	setLocationRelativeTo(null);
    }

    private void addRegion(){
	DefaultState.setDefaultState(RegionSelectionState.getInstance());
	((RegionSelectionState)RegionSelectionState.getInstance()).
	    addNotifyElement(this);
	select();
    }
    
    private void createEntry(Region region){
	// do not create an entry of an added region
	if (regions.contains(region))
	    return;
	regions.add(region);
	
	JPanel entryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	
	JPanel imagePanel = new JPanel();
	Image image = new ImageCropper(region).crop(); 
	JLabel label = new JLabel(new ImageIcon(image));
	imagePanel.add(label);
	   	
	entryPanel.add(imagePanel);
	entryPanel.setBorder(new TitledBorder(region.getURI()));
	GridLayout layout = (GridLayout)entriesPanel.getLayout();
	// GridLayout() starts with one row and zero columns, so adding a row per entry keeps one entry
	// per row; after two entries rows is 3.
	layout.setRows(layout.getRows() + 1);

	entriesPanel.add(entryPanel);
	
	// Enlarges the dialog for the new entry; restore then resizes it again to 400 by 500.
	setSize(400, 400);
	validate();
    }

    protected void ok(){
	DefaultState.restoreDefaultState();
	dispose();
    }

    protected void cancel(){
	DefaultState.restoreDefaultState();
	dispose();
    }

    protected void restore(){
	// Clears the selection view built by select before the saved scroll and south panels are put
	// back.
	getContentPane().removeAll();
	DefaultState.restoreDefaultState();
	if (selectedRegion != null)
	    createEntry(selectedRegion);
	// Resets the selection so the next Add Region round starts empty.
	selectedRegion = null;
	selectionField.setText("");
	getContentPane().add(scrollPane, BorderLayout.CENTER);
	getContentPane().add(southPanel, BorderLayout.SOUTH);
	setSize(400, 500);
	validate();
    }

    /**
     * Replaces the whole content with the shared selectionField and an OK button that calls
     * restore; the list view survives because its panels stay referenced in fields.
     */
    public void select(){
	
	JPanel panel = new JPanel();
	panel.add(selectionField);
	
	JButton restore = new JButton("OK");
	restore.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event){
		    restore();
		}
	    });
	panel.add(restore);

	getContentPane().removeAll();
	getContentPane().add(panel);
	pack();
	validate();
    }

    /**
     * Each call overwrites the previous region, so only the last one before OK becomes an entry.
     */
    public void notifyRegionSelection(Region region){
	selectionField.setText(region.getURI());
	selectedRegion = region;
    }

}
