/*
 * Redo for the editor. It asks the editor's current undo manager to step forward, and only when
 * the manager moved does it show that snapshot through UndoAction.restore, which keeps the
 * listener from learning it again.
 */
package com.evtavel.ekit.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.evtavel.ekit.GSHTMLEditor;
import com.evtavel.ekit.GSHTMLUndoManager;

/**
 * Goes forward again to the snapshot that was undone (Ctrl+Y).
 */
public class RedoAction extends AbstractAction {

	protected GSHTMLEditor parentEkit;
	protected boolean keyEvent = true;

	public RedoAction(GSHTMLEditor parentEkit) {
		super("Redo");
		this.parentEkit = parentEkit;
	}

	public void setKeyEvent(boolean keyEvent) {
		this.keyEvent = keyEvent;
	}

	public void actionPerformed(ActionEvent e) {
		GSHTMLUndoManager undoManager = parentEkit.getUndoManager();
		if (undoManager.redo()) {
			UndoAction.restore(parentEkit, undoManager);
		}
	}
}
