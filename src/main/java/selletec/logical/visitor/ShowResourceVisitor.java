package selletec.logical.visitor;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import selletec.logical.GSResource;
import selletec.logical.IDAT;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.SpreadTree;
import selletec.logical.TextSegment;

/**
 * Shows a resource by selecting its node, or the node of the spread that holds it, in the
 * workspace tree; the workspace window shows what is selected there.
 */
public class ShowResourceVisitor implements Visitor {

	private void select(GSResource resource) {
		SpreadTree tree = SpreadTree.getInstance();
		// Walks the whole tree and matches by identity; the first matching node is selected.
		Enumeration<?> nodes = tree.getRootNode().depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() == resource) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				// When no node holds the resource, the selection stays as it was.
				return;
			}
		}
	}

	public void visit(SpreadDirectory directory) {
		select(directory);
	}

	public void visit(Spread spread) {
		select(spread);
	}

	/**
	 * Notes have no node of their own, so their spread is selected.
	 */
	public void visit(IDAT idat) {
		select(idat.getSpread());
	}

	public void visit(TextSegment segment) {
		// A segment without a document shows nothing.
		if (segment.getDocument() != null) {
			segment.getDocument().accept(this);
		}
	}

	public void visit(Region region) {
		select(region.getSpread());
	}

	public void visit(GSResource resource) {
		select(resource);
	}
}
