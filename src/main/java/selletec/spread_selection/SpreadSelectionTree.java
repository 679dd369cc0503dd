/*
 * Builds its own copy of the shared spread tree, so checking here changes none of the spread
 * tree's nodes. Every Spread becomes a CheckBoxNode holding it, and other user objects are reused
 * as they are. A renderer draws check boxes for those nodes, and a mouse listener toggles them or
 * opens the folder popup. selectionList reads the checked spreads back by index.
 */
package selletec.spread_selection;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import selletec.logical.Spread;
import selletec.logical.SpreadTree;

/**
 * スプレッドツリーを写したチェックボックスのツリー．スプレッドをクリックするとチェックが切り替わり，
 * フォルダの上でポップアップを出すとフォルダ内をまとめてチェック・解除できる．
 */
public class SpreadSelectionTree extends JTree {
	private DefaultMutableTreeNode rootNode;

	public SpreadSelectionTree() {
		rootNode = copy(SpreadTree.getInstance().getRootNode());
		setModel(new DefaultTreeModel(rootNode));
		// getRowCount grows as rows expand, so this loop reaches and opens every level.
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
		setCellRenderer(new DefaultTreeCellRenderer() {
			// One check box serves every cell; its text and state are set afresh on each call.
			private JCheckBox checkBox = new JCheckBox();

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				Object obj = ((DefaultMutableTreeNode) value).getUserObject();
				if (obj instanceof CheckBoxNode) {
					checkBox.setText(obj.toString());
					checkBox.setSelected(((CheckBoxNode) obj).isSelected());
					checkBox.setOpaque(false);
					return checkBox;
				}
				return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path == null) {
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Checks BUTTON3 too, because whether isPopupTrigger is set on a press depends on
				// the platform.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					// Only folder nodes get the popup; a right click on a spread does nothing.
					if (!(node.getUserObject() instanceof CheckBoxNode)) {
						new SpreadSelectionTreeDirectoryPopupMenu(SpreadSelectionTree.this, node).show(SpreadSelectionTree.this, e.getX(), e.getY());
					}
				} else if (node.getUserObject() instanceof CheckBoxNode) {
					CheckBoxNode checkBoxNode = (CheckBoxNode) node.getUserObject();
					checkBoxNode.setSelected(!checkBoxNode.isSelected());
					repaint();
				}
			}
		});
	}

	private DefaultMutableTreeNode copy(DefaultMutableTreeNode node) {
		Object obj = node.getUserObject();
		// Only Spread user objects are wrapped. The copy's children keep the source's order.
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(obj instanceof Spread ? new CheckBoxNode((Spread) obj) : obj);
		for (int i = 0; i < node.getChildCount(); i++) {
			newNode.add(copy((DefaultMutableTreeNode) node.getChildAt(i)));
		}
		return newNode;
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * チェックされたスプレッドの番号．
	 */
	public ArrayList<Integer> selectionList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// depthFirstEnumeration is post-order, so indexes come in that order, with a node's
		// children before the node itself.
		Enumeration<DefaultMutableTreeNode> enm = rootNode.depthFirstEnumeration();
		while (enm.hasMoreElements()) {
			Object obj = enm.nextElement().getUserObject();
			if (obj instanceof CheckBoxNode && ((CheckBoxNode) obj).isSelected()) {
				list.add(((CheckBoxNode) obj).getIndex());
			}
		}
		return list;
	}
}
