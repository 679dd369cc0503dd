/*
 * Provides one shared Swing tree, built when the class loads with a root node named "root" and
 * filled by load from the "./text_documents/" folder.
 */
package selletec.logical;

import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TextTree extends JTree {
	private static TextTree singleton = new TextTree();
	private static final String DOCUMENT_FOLDER_PATH = "./text_documents/";
	private DefaultMutableTreeNode root;
	
	public static TextTree getInstance() {
		return singleton;
	}
	
	private TextTree() {
		super(new DefaultMutableTreeNode("root"));
		root = (DefaultMutableTreeNode)getModel().getRoot();
		
		File rootFolder = new File(DOCUMENT_FOLDER_PATH);
		load(root, rootFolder);
	}


	public DefaultMutableTreeNode getSelectedNode(){
		TreePath path = getSelectionModel().getSelectionPath();
		// With nothing selected it returns the root, so callers always get a node.
		if(path == null)
			return root;
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}
	
	private void load(DefaultMutableTreeNode parent, File file) {
	}

}
