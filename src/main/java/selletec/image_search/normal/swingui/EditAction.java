/*
 * Opens a SelectedResultViewer for one query, then rebuilds the bucket panel that owns this
 * action.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.image_search.logical.GSQuery;

public class EditAction implements ActionListener {
	private GSQuery query;
	private BucketPanel panel;
	
	public EditAction(BucketPanel panel, GSQuery q){
		query = q;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SelectedResultViewer viewer = new SelectedResultViewer(query);
		viewer.setVisible(true);
		panel.updateGUI();
	}

}
