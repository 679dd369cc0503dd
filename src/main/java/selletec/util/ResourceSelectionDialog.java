/*
 * Lets the user pick a resource by clicking in the editor, then registers it with the repository
 * on OK. "select by click" switches the default tool state to ResourceSelectionState, registers
 * this dialog for callbacks, and shows a temporary field with an OK button. Notifications write
 * the resource URI into that temporary field. Its OK copies the text into the main field and
 * rebuilds the original layout.
 */
package selletec.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.ResourceSelectionState;
import selletec.logical.GSResource;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.smleditor.swingui.GSEditorFrame;
import selletec.swingui.ButtonDialog;

public class ResourceSelectionDialog extends ButtonDialog
    implements ResourceNotify {

    // components
    protected JTextField selectionField;
    /**
     * Shown only during click selection; restore copies its text into selectionField.
     */
    private JTextField tempField;
    
    protected GSResource selectedResource;
    private JPanel mainPanel;


    public ResourceSelectionDialog(Frame parent, String title){
	super(parent, title);
	toFront();
	selectionField = new JTextField(20);
	tempField = new JTextField(20);
	JButton reference = new JButton("Reference");
	reference.addActionListener(new ReferenceAction());

	mainPanel = new JPanel(new GridLayout(2,1));
	JPanel panel = new JPanel();
	panel.add(selectionField);
	panel.add(reference);
	
	JPanel panel2 = new JPanel();
	JButton click = new JButton("select by click");
	click.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			    addResource();
			}});
	panel2.add(click);
	
	mainPanel.add(panel);
	mainPanel.add(panel2);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(mainPanel, BorderLayout.CENTER);
	pack();

    }
    
    private void addResource(){
	
	DefaultState.setDefaultState(ResourceSelectionState.getInstance());
	((ResourceSelectionState)ResourceSelectionState.getInstance()).addNotifyElement(this);
	select();
    }
    
    protected void restore(){
	getContentPane().removeAll();
	DefaultState.restoreDefaultState();
	selectionField.setText(tempField.getText());
	getContentPane().add(mainPanel, BorderLayout.CENTER);
	// removeAll in select dropped everything, so mainPanel and the panel from getButtonPanel are
	// both added back.
	getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	pack();
	validate();
    }

    public void select(){
	JPanel panel = new JPanel();
	panel.add(tempField);
	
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
    
    public ResourceSelectionDialog(GSEditorFrame parent) {
	// Uses the editor's frame and the title "Select Region".
	this(parent.getFrame(), "Select Region");
    }
    
    public void notifyResourceSelection(GSResource resource){
	selectedResource = resource; 
	tempField.setText(resource.getURI());
    }
    
    private class ReferenceAction implements ActionListener {
	
	public void actionPerformed(ActionEvent event) {

	    // Opens a separate ResourcePanelFrame; nothing links it back to this dialog.
	    new ResourcePanelFrame();

	}
    }

    public void cancel(){
	dispose();
    }
    
    /**
     * Registers whichever resource the last notification stored; the text in selectionField is not
     * consulted.
     */
    public void ok(){
	// the resource will be registered here
	GS_RWRepository.getInstance().register(selectedResource);
    }
    
    
}
