package selletec.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.SpreadTree;
import selletec.logical.URICreator;

/**
 * The resources of the workspace as a tree: folders, spreads, and the three notes and the regions
 * of each spread. A resource dragged out of it or copied (Ctrl+C) gives its URI, to drop or paste
 * into a field that takes one.
 */
@SuppressWarnings("serial")
public class ResourcePanel extends JPanel {

	public ResourcePanel() {
		super(new BorderLayout());
		// The tree is built once from the spread tree when the panel is created.
		final JTree tree = new JTree(createNode(SpreadTree.getInstance().getRootSpreadDirectory())) {
			public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				// Every user object is a GSResource. Any other resource is cast, so a node holding
				// another type would fail here.
				Object resource = ((DefaultMutableTreeNode) value).getUserObject();
				if (resource instanceof Spread || resource instanceof SpreadDirectory) {
					return resource.toString();
				}
				// the resource's own part of its URI: its type, user and date
				String uri = URICreator.getURIWithoutHeader((GSResource) resource);
				return uri.indexOf(URICreator.SEP2) < 0 ? uri : uri.substring(0, uri.indexOf(URICreator.SEP2));
			}
		};
		tree.setDragEnabled(true);
		tree.setTransferHandler(new TransferHandler() {
			public int getSourceActions(JComponent c) {
				// Only copying is offered, so a drag never removes a node from the tree.
				return COPY;
			}

			protected Transferable createTransferable(JComponent c) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				// Null when nothing is selected, so no drag or copy takes place.
				return node == null ? null : new StringSelection(((GSResource) node.getUserObject()).getURI());
			}
		});
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(300, 400));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Folders recurse into their children, and spreads get their notes and regions as leaves.
	 * Every other resource is a leaf.
	 */
	private static DefaultMutableTreeNode createNode(GSResource resource) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(resource);
		if (resource instanceof SpreadDirectory) {
			for (GSResource child : ((SpreadDirectory) resource).getResources()) {
				node.add(createNode(child));
			}
		} else if (resource instanceof Spread) {
			Spread spread = (Spread) resource;
			// The three notes always come first, in first, second, third order, before the
			// regions.
			node.add(new DefaultMutableTreeNode(spread.getFirstIDAT()));
			node.add(new DefaultMutableTreeNode(spread.getSecondIDAT()));
			node.add(new DefaultMutableTreeNode(spread.getThirdIDAT()));
			for (Region region : spread.getAllRegions()) {
				node.add(new DefaultMutableTreeNode(region));
			}
		}
		return node;
	}
}
