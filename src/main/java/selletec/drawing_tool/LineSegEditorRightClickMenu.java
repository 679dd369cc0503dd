/*
 * Builds a popup with a single Delete item for one line segment. Choosing it calls pushLinestack
 * on the editor window that owns the canvas before changing anything, then removes the segment
 * from the canvas's list, renumbers the rest and repaints.
 */
package selletec.drawing_tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import selletec.drawing_tool.state.LineSegEditorUniSelectedState;
import selletec.logical.LineSegment;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * 線分編集ワークスペースで選択された線分の右クリックメニュー: delete the segment.
 */
@SuppressWarnings("serial")
public class LineSegEditorRightClickMenu extends JPopupMenu {

	public LineSegEditorRightClickMenu(final LineSegment lineSegment, final LineSegEditorCanvas canvas,
			LineSegEditorUniSelectedState state) {
		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((LineSegEditor) SwingUtilities.getWindowAncestor(canvas)).pushLinestack();
				canvas.getLines().remove(lineSegment);
				// Removal leaves a gap in the numbering; new hand-drawn segments take the list
				// size as their index, so the rest must be renumbered.
				canvas.rewriteLineSegIndexes();
				canvas.repaint();
			}
		});
		add(delete);
	}
}
