package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.swingui.AbstractGSWindow;

/**
 * The class for the toolbar button "Change Line Segments Order of Selected
 * Spread".
 * 
 * 
 */
public class ChangeLineSegementsOrderAction implements ActionListener {

	/**
	 * Instantiates a new change line segements order action.
	 * 
	 * @param parent
	 *            the parent
	 */
	public ChangeLineSegementsOrderAction(AbstractGSWindow parent) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
	}
}
