/*
 * Maps the component that received a mouse event to the AbstractGSWindow holding it, returning
 * null with a printed diagnostic when no window is found.
 */
package selletec.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.WorkspaceWindow;

import landevan.swingui.GSHTMLEditorTextPane;

public class WindowByMouseEvent {

    public WindowByMouseEvent() {
    }

    /**
     * マウスイベントが発生した場所のウィンドウ
     */
    public AbstractGSWindow getWindow(MouseEvent e) {
	
	GSEditor gseditor = null;
	SpreadCanvas spreadcanvas = null;
	Component eventcomponent = e.getComponent();

	// Image labels resolve through their SpreadCanvas to its GSEditor, falling back to the
	// WorkspaceWindow singleton.
	if (eventcomponent instanceof ImageLabel) { // Thats just an image
	    ImageLabel imageLabel = (ImageLabel) eventcomponent;
	    spreadcanvas = imageLabel.getSpreadCanvas();
	    gseditor = spreadcanvas.getGSEditor();
	    if (gseditor != null) {
		return gseditor;
	    } else {
		// meaning the spreadcanvas is the first workspace window
		return WorkspaceWindow.getInstance();
	    }
	} else if (eventcomponent instanceof GSHTMLEditorTextPane) {
	    Container ancestorcomponent = eventcomponent.getParent();
	    while (true) {
		if (ancestorcomponent == null) {
		    System.out.println("Fatal bug in GSWysiwigMouseListner.java:Place 2.");
		    System.out.println(eventcomponent); // for easy debug
		    return null;
		}
		// The parent is replaced before the first instanceof test, so the search starts at the
		// pane's grandparent and stops at the top of the hierarchy.
		ancestorcomponent = ancestorcomponent.getParent();
		if (ancestorcomponent instanceof AbstractGSWindow) {
		    return (AbstractGSWindow) ancestorcomponent;
		}
	    }

	} else {
	    // Any other component type yields null, so callers must handle a null window.
	    System.out.println("Fatal bug in GSWysiwigMouseListner.java:Place 1.");
	    System.out.println(eventcomponent); // for easy debug
	    return null;
	}

    }
    
}
