/*
 * Deletes the XML file that belongs to the spread open in a line segment editor, then reports the
 * result in a dialog. The path is the fixed DSC folder prefix, then the spread's parent directory
 * path, then its file name and ".xml". When the delete succeeds, the spread's lines are reset and
 * the workspace repainted.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.WorkspaceWindow;

public class DeleteLineSegmentsFileAction implements ActionListener {

	private LineSegEditor editor;
	private Spread spread;

	public DeleteLineSegmentsFileAction(LineSegEditor parent) {
		editor = parent;

	}

	public void actionPerformed(ActionEvent e) {
		// The spread is read again on every action, so the editor's current spread is the one
		// used.
		spread = editor.getSpread();

		// The pieces are joined by plain concatenation, with no separator added between them.
		String folderPath = Spread.DSC_FOLDER_PATH + spread.getSpreadDirParent().getPath();
		String filename = spread.getFileNameWithoutExtension();
		File file = new File(folderPath + filename + ".xml");

		try {
			FileUtils.forceDelete(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		System.out.println(file.toString());
		// Success is judged by whether the file still exists, because a failed forceDelete only
		// prints its stack trace.
		if (!file.exists()) {
			// The spread reads its lines again, so the workspace shows the lines that are left.
			spread.setLines(null);
			WorkspaceWindow.getInstance().repaint();
			JOptionPane.showMessageDialog(null, filename + ".xml deleted");
		} else {
			JOptionPane.showMessageDialog(null, "failed to delete " + filename + ".xml");
		}

	}

}
