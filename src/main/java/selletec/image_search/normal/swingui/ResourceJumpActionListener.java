/*
 * On an action event, casts the resource to Markup and jumps to it.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.GSResource;
import selletec.logical.Markup;

class ResourceJumpActionListener implements ActionListener {
	private GSResource resource;

	ResourceJumpActionListener(GSResource resource) {
		this.resource = resource;
	}

	/**
	 * Throws ClassCastException unless the resource is a Markup.
	 */
	public void actionPerformed(ActionEvent e) {
		((Markup) resource).jump();
	}
}
