/*
 * Builds a toolbar of four icon buttons that open and save GS files either locally or over WebDAV,
 * each wired to an open or save listener with a location code.
 */
package selletec.swingui.toolbar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.swingui.toolbar.action.OpenActionListener;
import selletec.swingui.toolbar.action.SaveActionListener;

@SuppressWarnings("serial")
public class DefaultToolBar extends JToolBar {

	public DefaultToolBar() {
		// location 0: local file, location 1: WebDAV
		JButton open = new JButton(new ImageIcon("./icons/open.gif")); 
		open.addActionListener(new OpenActionListener(0));
		open.setToolTipText("Open GS File");
		JButton save = new JButton(new ImageIcon("./icons/save.gif"));
		save.addActionListener(new SaveActionListener(0));
		save.setToolTipText("Save GS File");		
		JButton openwebdav = new JButton(new ImageIcon("./icons/openwebdav.png"));
		openwebdav.addActionListener(new OpenActionListener(1));
		openwebdav.setToolTipText("Open WebDAV");
		JButton savewebdav = new JButton(new ImageIcon("./icons/savewebdav.png"));
		savewebdav.addActionListener(new SaveActionListener(1));
		savewebdav.setToolTipText("Save to WebDAV");
		add(open);
		add(save);
		add(openwebdav);
		add(savewebdav);
	}

}
