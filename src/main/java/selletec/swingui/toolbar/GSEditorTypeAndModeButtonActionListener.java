/*
 * Toggles the editor between full and compact types on a plain click, and in compact type with Alt
 * held steps its display mode instead, keeping the utility toolbar's icon in step.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.smleditor.swingui.GSEditor;

public class GSEditorTypeAndModeButtonActionListener implements ActionListener {
	private GSEditor editor;

	public GSEditorTypeAndModeButtonActionListener(GSEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// editor type 0: full editor, 1: compact editor
		int type = editor.getEditorType();
		// Types other than 0 or 1 match neither branch, so the click is then ignored.
		if (type == 0) {
			editor.setEditorType(1);
			editor.getUtilityToolBar().setGSEditorTypeAndDisplayModeIconToCompactEditorIcon();
			editor.validate();
			editor.repaint();
		} else if (type == 1) {
			int modifiers = e.getModifiers();
			// Alt+click keeps the compact type and only advances the display mode, refreshing
			// through updateGUI instead of validate and repaint.
			if ((modifiers & ActionEvent.ALT_MASK) == ActionEvent.ALT_MASK) {
				editor.setEditorType(1);
				editor.stepDisplayMode();
				editor.getUtilityToolBar().setGSEditorTypeAndDisplayModeIconToCompactEditorIcon();
				editor.updateGUI();
			} else {
				editor.setEditorType(0);
				editor.getUtilityToolBar().setGSEditorTypeAndDisplayModeIconToFullEditorIcon();
				editor.validate();
				editor.repaint();
			}
		}
	}
}
