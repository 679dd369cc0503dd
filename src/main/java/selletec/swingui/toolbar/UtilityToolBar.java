/*
 * Builds the utility toolbar: a line-segment display button, a line-segment editor button only
 * inside a workspace window, a reasoning-web button and, only outside one, a button that shows and
 * switches the GS editor's type and display mode. The mode button's icon is cached in
 * displayTyepAndModeButtonIcon; the set methods store the wanted icon there first and then read it
 * back through the getter, which returns any non-null cache unchanged. Each of the five icon files
 * is loaded at most once per toolbar and then reused. The mode button and its methods need the
 * toolbar built outside a workspace window, where the parent is cast to GSEditor.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.logical.Preference;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.action.LineSegEditorActionListener;
import selletec.swingui.toolbar.action.ShowLinesActionListener;

@SuppressWarnings("serial")
public class UtilityToolBar extends JToolBar implements ActionListener {
	
	/**
	 * Set only when the bar is built outside a workspace window and null otherwise; the icon
	 * getter and the set methods read the editor's type or mode from it.
	 */
	GSEditor editor = null;
	JButton displayTyepAndModeButton;
	/**
	 * Icon last chosen for the mode button; once non-null, the getter returns it without checking
	 * the editor's type or mode.
	 */
	private Icon displayTyepAndModeButtonIcon = null;
	private Icon compactIcon = null;
	private Icon leftIcon = null;
	private Icon topIcon = null;
	private Icon rightIcon = null;
	private Icon bottomIcon = null;
	
    public UtilityToolBar(AbstractGSWindow parent, boolean isInWorkspaceWindow) {
		super();
		
		// line seg. show button
		JButton linesegshow = new JButton(new ImageIcon("./icons/linesegment.png"));
		linesegshow.addActionListener(new ShowLinesActionListener(parent));
		linesegshow.setToolTipText("Line Segment Display Mode");
		add(linesegshow);
		
		// line seg. editor button
		if(isInWorkspaceWindow) {
			JButton linesegeditor = new JButton(new ImageIcon("./icons/linesegmentediting2.png"));
			linesegeditor.addActionListener(new LineSegEditorActionListener(parent));
			// The preference is read only here, so a later change to the setting does not enable
			// or disable an already built button.
			if(Preference.getInstance().isEnabledLineSegmentEditor())
				linesegeditor.setToolTipText("Open Line Segment Editor");
			else {
				linesegeditor.setToolTipText("Open Line Segment Editor (disabled)");
				linesegeditor.setEnabled(false);
			}
			add(linesegeditor);
		}
		
		// reasoning web
		JButton rw = new JButton(new ImageIcon("./icons/reasoningweb.png"));
		// The toolbar itself handles this button, showing the reasoning-web frame in its own
		// actionPerformed.
		rw.addActionListener(this);
		rw.setToolTipText("Open Resioning Web");
		add(rw);
		
		if(!isInWorkspaceWindow) {
			// The cast assumes that a parent outside a workspace window is a GSEditor; any other
			// window type throws ClassCastException here.
			editor = (GSEditor) parent;
			// At this point no icon is cached yet, so the first icon follows the editor's current
			// type and mode.
			displayTyepAndModeButton = new JButton(getGSEditorTypeAndDisplayModeIcon());
			displayTyepAndModeButton.addActionListener(new GSEditorTypeAndModeButtonActionListener(editor));
			displayTyepAndModeButton.setToolTipText("Change editor type (click) and image pane position (alt + click)");
			add(displayTyepAndModeButton);
		}
    }
	
    public Icon getGSEditorTypeAndDisplayModeIcon() {
    	int type = editor.getEditorType();
    	int mode = editor.getDisplayMode();
    	if(displayTyepAndModeButtonIcon == null) {
    		// editor type 1: compact editor
    		if(type == 1) {
    			displayTyepAndModeButtonIcon = getGSEditorTypeAndDisplayModeIconToCompactIcon();
    		} else {
    			displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon(mode);
    		}
    	}
    	return displayTyepAndModeButtonIcon;
    }
	
	private Icon getGSEditorTypeAndDisplayModeIconToCompactIcon() {
		if(compactIcon == null) {
			compactIcon = new ImageIcon("./icons/compact.png");
		}
		return compactIcon;

	}

	/**
	 * Maps the display mode to an icon file: 0 top, 1 bottom, 2 left, 3 right; any other value,
	 * such as 5, falls back to the left icon, and mode 2 and the default share the leftIcon cache.
	 */
	private Icon getGSEditorFullTypeAndDisplayModeIcon(int mode) {
		switch(mode) {
		case 0 :
			if(topIcon == null) {
				topIcon = new ImageIcon("./icons/top.png");
			}
			return topIcon;
		case 3 :
			if(rightIcon == null) {
				rightIcon = new ImageIcon("./icons/right.png");
			}
			return rightIcon;
		case 2 :
			if(leftIcon == null) {
				leftIcon = new ImageIcon("./icons/left.png");
			}
			return leftIcon;
		case 1 :
			if(bottomIcon == null) {
				bottomIcon = new ImageIcon("./icons/bottom.png");
			}
			return bottomIcon;
		default:
			if(leftIcon == null) {
				leftIcon = new ImageIcon("./icons/left.png");
			}
			return leftIcon;
			
		}
	}
    
    
    /**
	 * update the type and display mode icon of the GSEditor when the type or display mode of the GSEditor is changed
	 */
	public void updateGSEditorTypeAndDisplayModeIcon(){
		// Shows the cached icon without choosing a new one, so the cache must already hold the
		// right icon; it also needs the mode button, which exists only outside a workspace window.
		displayTyepAndModeButton.setIcon(displayTyepAndModeButtonIcon);
		this.validate();
		this.repaint();
	}//end updateGSEditorTypeAndDisplayModeIcon

	@Override
	public void actionPerformed(ActionEvent e) {
		// Makes the frame returned by getInstance visible whenever the reasoning-web button is
		// clicked.
		ReasoningWebFrame.getInstance().setVisible(true);
	}

	public void setGSEditorTypeAndDisplayModeIconToCompactEditorIcon() {
		// Assigning the cache before calling the getter makes the getter return this icon instead
		// of deriving one from the editor's type.
		displayTyepAndModeButtonIcon = getGSEditorTypeAndDisplayModeIconToCompactIcon();
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}

	public void setGSEditorTypeAndDisplayModeIconToFullEditorIcon() {
    	// Reads the editor's current mode, so the mode must already be updated before this call
    	// for the icon to match.
    	int mode = editor.getDisplayMode();
		displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon(mode);
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}
	
	/**
	 * rotate to the next display mode.
	 */
	public void setGSEditorTypeAndDisplayModeIconToNextFullEditorIcon() {
    	int mode = editor.getDisplayMode();
		// Shows the icon for the mode after the current one without changing the editor: mode 3
		// gives (3 + 1) % 4 = 0, the top icon.
		displayTyepAndModeButtonIcon = getGSEditorFullTypeAndDisplayModeIcon((mode + 1) % 4);
		displayTyepAndModeButton.setIcon(getGSEditorTypeAndDisplayModeIcon());
	}


}
