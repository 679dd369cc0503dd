/*
 * Editor mouse mode, shared as a singleton, that turns a click on a linked text element into a
 * TextSegment and passes it to every registered ResourceNotify in registration order.
 */
package selletec.util;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

import selletec.logical.TextSegment;
import selletec.smleditor.swingui.GSEditorTextPane;

import landevan.swingui.EditorTextPane;
import landevan.swingui.mouse_state.MouseMode;

public class ResourceSelectionMode extends MouseMode {

    //***** attributes
    private static ResourceSelectionMode singleton = 
	new ResourceSelectionMode();
    private List<ResourceNotify> elements = new ArrayList<ResourceNotify>();

    //***** constructor
    private ResourceSelectionMode(){
    }

    //***** singleton
    public static ResourceSelectionMode getInstance(){
	return singleton;
    }
    
    public void addNotifyElement(ResourceNotify element) {
	elements.add(element);
    }

    //***** notify
    public void mouseClicked(MouseEvent e, EditorTextPane textPane){
	
	super.mouseClicked(e, textPane);
	
	// Clicks that hit no element carrying attributes end here with no notification.
	SimpleAttributeSet element = textPane.getSelectID(e.getPoint());
	if (element == null)
	    return;
	
	
	// The HREF must be a decimal string naming a segment id, or new Integer throws
	// NumberFormatException, and the pane must be a GSEditorTextPane for the cast.
	TextSegment segment = ((GSEditorTextPane)textPane).getSmartDocument().getSegmentByID(new Integer((String)element.getAttribute(HTML.Attribute.HREF)));
	if (segment != null)
	    notifySelectedResource(segment);
    }
    
    private void notifySelectedResource(TextSegment segment){
	for(int i = 0; i < elements.size(); i++){
	    elements.get(i).
		notifyResourceSelection(segment);
	}
    }
    
}
