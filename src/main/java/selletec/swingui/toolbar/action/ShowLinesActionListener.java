package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.drawing_tool.ImageLabel;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.WorkspaceWindow;

/**
 * The class for the toolbar button "Show Line Segments".
 *
 */
public class ShowLinesActionListener implements ActionListener {
	/** The parent. */
	private AbstractGSWindow parent;

	/**
	 * Instantiates a new show lines action listener.
	 *
	 * @param parent the parent
	 */
	public ShowLinesActionListener(AbstractGSWindow parent) {

		this.parent = parent;

	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Windows without a spread canvas ignore the click.
		if (parent.getSpreadCanvas() == null) {
			return;
		}
		// Steps the image label's line display mode on from its current value.
		ImageLabel.Show mode = parent.getSpreadCanvas().imageLabel.getLineSegShowingMode();
		parent.getSpreadCanvas().imageLabel.stepLineSegShowingMode(mode);
		// A WorkspaceWindow repaints through the singleton and a GSEditor repaints itself; other
		// window types are not repainted.
		if (parent instanceof WorkspaceWindow) {
			WorkspaceWindow.getInstance().repaint();
		} else if (parent instanceof GSEditor) {
			parent.repaint();
		}

	}

}
