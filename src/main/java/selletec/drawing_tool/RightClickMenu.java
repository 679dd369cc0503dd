/*
 * Builds the popup for one selected region: a Color submenu, Protect and Move Markups check items,
 * memo-pad-only arrow and font-size items, and Delete. Every item's work is a Runnable wrapped in
 * Listener, so each choice ends by marking the workspace as edited and repainting the canvas. The
 * menu closes over the region's view and the selection state, and changes them directly when an
 * item is chosen.
 */
package selletec.drawing_tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import selletec.drawing_tool.action.DeleteRegionAction;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.swingui.WorkspaceWindow;

/**
 * 選択された領域の右クリックメニュー: colour, protection, moving, the memo pad's arrows and font
 * size, and delete.
 */
@SuppressWarnings("serial")
public class RightClickMenu extends JPopupMenu {
	/**
	 * Repainted by Listener after any item runs.
	 */
	private SpreadCanvas canvas;

	public RightClickMenu(final Region region, SpreadCanvas canvas, final UniSelectedState state, boolean isTemporary) {
		this.canvas = canvas;
		final View view = region.getView();

		JMenu color = new JMenu("Color");
		for (final View.ViewColor c : View.ViewColor.values()) {
			// The label keeps the constant's first letter and lower-cases the rest, so a constant
			// named ABC is shown as Abc.
			addItem(color, c.toString().charAt(0) + c.toString().substring(1).toLowerCase(), new Runnable() {
				public void run() {
					view.setViewColor(c);
				}
			});
		}
		add(color);

		// Its tick shows the protection the view had when the menu was built.
		JCheckBoxMenuItem protect = new JCheckBoxMenuItem("Protect", view.isProtected());
		protect.addActionListener(new Listener(new Runnable() {
			public void run() {
				// Protection is set with a string, and this item toggles between "normal" and
				// "protected".
				view.setIsProtected(view.isProtected() ? "normal" : "protected");
			}
		}));
		add(protect);

		// Markup movability lives in the selection state, so it is shared rather than stored on
		// this region.
		JCheckBoxMenuItem movable = new JCheckBoxMenuItem("Move Markups", state.getMarkupMovability());
		movable.addActionListener(new Listener(new Runnable() {
			public void run() {
				state.setMarkupMovability(!state.getMarkupMovability());
			}
		}));
		add(movable);

		// Arrows and font size exist only for memo pads; the cast to MemoPadView below relies on
		// this check.
		if (view.getType() == View.MEMOPAD) {
			addSeparator();
			addItem(this, "Add Arrow", new Runnable() {
				public void run() {
					// Only turns on a mode flag in the selection state; the view itself is not
					// changed here.
					state.setCreateArrowPointMode(true);
				}
			});
			addItem(this, "Delete Arrow", new Runnable() {
				public void run() {
					state.setDeleteArrowPointMode(true);
				}
			});
			JMenu font = new JMenu("Font Size");
			String[] names = { "Tiny", "Small", "Normal", "Large", "Huge" };
			// Sizes line up with names by index, so both arrays must keep the same length and
			// order.
			final int[] sizes = { MemoPadView.FONT_SIZE_TINY, MemoPadView.FONT_SIZE_SMALL, MemoPadView.FONT_SIZE_NORMAL,
					MemoPadView.FONT_SIZE_LARGE, MemoPadView.FONT_SIZE_HUGE };
			for (int i = 0; i < names.length; i++) {
				// Copied into a final local so each anonymous Runnable captures its own size.
				final int size = sizes[i];
				addItem(font, names[i], new Runnable() {
					public void run() {
						((MemoPadView) view).setFontSize(size);
					}
				});
			}
			add(font);
		}

		addSeparator();
		addItem(this, "Delete", new Runnable() {
			public void run() {
				// Goes through Listener like every other item, so the workspace is marked edited
				// after the deletion too.
				new DeleteRegionAction(region, state).execute();
			}
		});
	}

	/**
	 * Every plain item goes through here, which wraps its action in Listener.
	 */
	private void addItem(JComponent menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new Listener(action));
		menu.add(item);
	}

	/**
	 * Runs the operation, then marks the workspace as edited and repaints the image.
	 */
	private class Listener implements ActionListener {
		private Runnable action;

		Listener(Runnable action) {
			this.action = action;
		}

		public void actionPerformed(ActionEvent e) {
			action.run();
			// Set after the action runs, even when the action left nothing changed.
			WorkspaceWindow.setUpdated(true);
			canvas.repaint();
		}
	}
}
