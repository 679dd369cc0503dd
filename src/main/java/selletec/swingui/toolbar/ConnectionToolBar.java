/*
 * Builds a toolbar with two text buttons, Create Link and Local View, whose listeners each receive
 * the same parent window, so both actions act on the window that owns the toolbar.
 */
package selletec.swingui.toolbar;

import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.action.CreateLinkActionListener;
import selletec.swingui.toolbar.action.ShowLocalViewAction;

@SuppressWarnings("serial")
public class ConnectionToolBar extends JToolBar {

    
    public ConnectionToolBar(AbstractGSWindow parent)  {
        
        JButton _createLink = new JButton("Create Link");
        _createLink.addActionListener(new CreateLinkActionListener(parent));
        _createLink.setToolTipText("Create Link");
        add(_createLink);

        JButton _localView = new JButton("Local View");
        _localView.addActionListener(new ShowLocalViewAction(parent));
        _localView.setToolTipText("Local View");
        add(_localView);
    }

}
