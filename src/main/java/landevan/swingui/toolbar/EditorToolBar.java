/*
 * Builds a text pane's tool bar from a fresh EditorToolBarPlan. Each feature the plan turns on
 * adds its control in a fixed order: copy, cut, the two paste buttons, markup, remove tag, undo,
 * redo, search, then source. Every action is bound to the same pane. Plain buttons go through
 * addButton, while source is a toggle whose state is passed to the pane's setSourceMode on each
 * click.
 */
package landevan.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import selletec.swingui.toolbar.GSMarkupAction;
import selletec.swingui.toolbar.GSRemoveTagAction;
import selletec.swingui.toolbar.action.CurrentTextSearchActionListener;

import landevan.swingui.EditorTextPane;
import landevan.swingui.toolbar.action.CopyAction;
import landevan.swingui.toolbar.action.CutAction;
import landevan.swingui.toolbar.action.PasteAction;
import landevan.swingui.toolbar.action.PasteAsTextAction;
import landevan.swingui.toolbar.action.RedoAction;
import landevan.swingui.toolbar.action.UndoAction;

/**
 * The tool bar of a text pane: the buttons its plan turns on.
 */
public class EditorToolBar extends JToolBar {

	private EditorTextPane textPane;

	public EditorToolBar(EditorTextPane textPane) {
		this.textPane = textPane;
		// The plan is read once, while the tool bar is built.
		EditorToolBarPlan plan = new EditorToolBarPlan();
		if (plan.isCopy()) {
			addButton("Copy", new CopyAction(textPane));
		}
		if (plan.isCut()) {
			addButton("Cut", new CutAction(textPane));
		}
		if (plan.isPaste()) {
			addButton("Paste", new PasteAction(textPane));
			// Paste as Text shares the paste switch, so the two buttons appear together or not at
			// all.
			addButton("Paste as Text", new PasteAsTextAction(textPane));
		}
		if (plan.isMarkup()) {
			// These two actions get their pane through a setter rather than a constructor
			// argument.
			GSMarkupAction markupAction = new GSMarkupAction();
			markupAction.setEditorTextPane(textPane);
			addButton("Markup", markupAction);
		}
		if (plan.isRemoveTag()) {
			GSRemoveTagAction removeTagAction = new GSRemoveTagAction();
			removeTagAction.setEditorTextPane(textPane);
			addButton("Remove Tag", removeTagAction);
		}
		if (plan.isUndo()) {
			addButton("Undo", new UndoAction(textPane));
		}
		if (plan.isRedo()) {
			addButton("Redo", new RedoAction(textPane));
		}
		if (plan.isSearch()) {
			addButton("Search", new CurrentTextSearchActionListener());
		}
		if (plan.isSource()) {
			// Final so the listener below can read its selected state.
			final JToggleButton source = new JToggleButton("Source");
			source.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A click that selects the toggle turns source mode on, and a click that
					// deselects it turns it off.
					EditorToolBar.this.textPane.setSourceMode(source.isSelected());
				}
			});
			add(source);
		}
	}

	private void addButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		// Not focusable, so clicking a button leaves keyboard focus where it was.
		button.setFocusable(false);
		button.addActionListener(listener);
		add(button);
	}

	public EditorTextPane getEditorTextPane() {
		return textPane;
	}
}
