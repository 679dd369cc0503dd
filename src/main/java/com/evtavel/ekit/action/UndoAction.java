package com.evtavel.ekit.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.evtavel.ekit.GSHTMLEditor;
import com.evtavel.ekit.GSHTMLUndoManager;

/**
 * Puts the editor back to its previous snapshot (Ctrl+Z).
 */
public class UndoAction extends AbstractAction {

	protected GSHTMLEditor parentEkit;
	protected boolean keyEvent = true;

	public UndoAction(GSHTMLEditor parentEkit) {
		super("Undo");
		this.parentEkit = parentEkit;
	}

	public void setKeyEvent(boolean keyEvent) {
		this.keyEvent = keyEvent;
	}

	public void actionPerformed(ActionEvent e) {
		// the editor makes a new undo manager after this action, so it is fetched each time
		GSHTMLUndoManager undoManager = parentEkit.getUndoManager();
		// undo() is false at the oldest snapshot, so that state is never left.
		if (undoManager.undo()) {
			restore(parentEkit, undoManager);
		}
	}

	/**
	 * Shows the current snapshot of the undo manager without learning it again.
	 */
	static void restore(GSHTMLEditor parentEkit, GSHTMLUndoManager undoManager) {
		// Both setText and the caret move happen while the listener is stopped; starting it
		// earlier would let them reach it.
		parentEkit.stopDocumentListener();
		parentEkit.getGSHTMLEditorTextPane().setText(undoManager.getSource());
		parentEkit.setCaretPosition(undoManager.getCaret());
		parentEkit.startDocumentListener();
	}
}
