/*
 * On an action event, casts the resource to Markup and opens it in a new window.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.GSResource;
import selletec.logical.Markup;

class ResourceOpenActionListener implements ActionListener {
	private GSResource resource;

	ResourceOpenActionListener(GSResource resource) {
		this.resource = resource;
	}

	/**
	 * Throws ClassCastException unless the resource is a Markup.
	 */
	public void actionPerformed(ActionEvent e) {
		((Markup) resource).openNewWindow();
	}
}
