/*
 * Asks the shared GS_RWRepository for the connections of one element and lists them in a non-modal
 * dialog titled with the element's URI. Each connection takes three rows: its name, then the
 * source URI and the target URI, both indented.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWElement;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.swingui.AbstractGSWindow;

/**
 * Shows the links of the current resource: the element selected in the program, or else the
 * spread of the window.
 */
public class ShowLocalViewAction implements ActionListener {
	private AbstractGSWindow parent;

	public ShowLocalViewAction(AbstractGSWindow parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		// A selection in the global view panel wins over the window's spread, even when the spread
		// belongs to another window.
		GS_RWElement element = GlobalViewPanel.getInstance().getSelectedElement();
		if (element == null) {
			element = parent.getSpread();
		}
		// With neither a selection nor a spread, the action returns without opening a dialog.
		if (element == null) {
			return;
		}
		List<GSConnection> connections = GS_RWRepository.getInstance().getConnectionsOf(element);
		DefaultListModel model = new DefaultListModel();
		for (GSConnection connection : connections) {
			model.addElement(connection.getName() + ":");
			model.addElement("    from " + connection.getSourceRWElement().getURI());
			model.addElement("    to " + connection.getTargetRWElement().getURI());
		}
		// An empty connection list still opens the dialog, with one placeholder row.
		if (connections.isEmpty()) {
			model.addElement("(no link)");
		}
		JDialog dialog = new JDialog(parent.getFrame(), "Local View: " + element.getURI());
		dialog.getContentPane().add(new JScrollPane(new JList(model)));
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
}
