/*
 * Opens an OK/Cancel dialog holding a wrapped text area seeded with a memo pad's text; on OK the
 * text is written back, the workspace is marked edited and the pressed component repainted. It can
 * be built from a region or a line segment, and only their views are kept.
 */
package selletec.drawing_tool.action;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.LineSegment;
import selletec.logical.Region;
import selletec.swingui.WorkspaceWindow;

/**
 * メモパッドの文字列を入力する: a dialog with the memo pad's text to edit.
 */
public class MemoPadTextAction {
	private View view;

	public MemoPadTextAction(Region region) {
		this.view = region.getView();
	}

	public MemoPadTextAction(LineSegment lineSegment) {
		this.view = lineSegment.getView();
	}

	public void actionPerformed(MouseEvent e) {
		// The region or segment must carry a MemoPadView; any other view makes this cast throw.
		MemoPadView view = (MemoPadView) this.view;
		JTextArea area = new JTextArea(view.getMemoPadText(), 8, 30);
		area.setLineWrap(true);
		// Cancel or closing the dialog leaves the text as it was and the workspace not marked
		// edited.
		if (JOptionPane.showConfirmDialog(e.getComponent(), new JScrollPane(area), "Memo pad",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			view.setMemoPadText(area.getText());
			WorkspaceWindow.setUpdated(true);
			e.getComponent().repaint();
		}
	}
}
