package selletec.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.swingui.WorkspaceWindow;

public class SpreadTreeTest {

	private static TreePath path(TreeNode node) {
		return new TreePath(((DefaultMutableTreeNode) node).getPath());
	}

	@Test
	public void newFolderImportSortAndDelete() throws Exception {
		File images = GSTestSupport.setUp();
		final WorkspaceWindow window = WorkspaceWindow.getInstance();
		final SpreadTree tree = SpreadTree.getInstance();
		DefaultMutableTreeNode root = tree.getRootNode();
		final DefaultMutableTreeNode book1 = (DefaultMutableTreeNode) root.getChildAt(0);

		final DefaultMutableTreeNode book3 = tree.makeNewSpreadDirectory(root, "book3");
		assertTrue(new File(images, "book3/dsc").isDirectory());
		GSTestSupport.answerDialog("OK");
		assertNull(tree.makeNewSpreadDirectory(root, "BOOK3"));

		FileUtils.copyFile(new File(images, "book1/p003.png"), new File(images, "book3/b.png"));
		FileUtils.copyFile(new File(images, "book1/p001.png"), new File(images, "book3/a.png"));
		tree.addImage(book3, new File(images, "book3/b.png"));
		tree.addImage(book3, new File(images, "book3/a.png"));
		assertEquals("5: b", book3.getChildAt(0).toString());

		// sorting renumbers, and a selection list keeps naming the same spread
		SpreadSelectionListManager.getInstance().addSpreadSelectionList("b", "5");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				tree.setSelectionPaths(new TreePath[] {path(book3.getChildAt(0)), path(book3.getChildAt(1))});
				GSTestSupport.clickMenu(window, "Tree", "Sort by Name");
			}
		});
		assertEquals("5: a", book3.getChildAt(0).toString());
		assertEquals("6: b", book3.getChildAt(1).toString());
		assertEquals("6", SpreadSelectionListManager.getInstance().getSpreadSelectionListString("b"));

		// deleting a spread with its files renumbers the rest
		GSTestSupport.answerDialog("delete the items");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				tree.setSelectionPath(path(book1.getChildAt(1)));
				GSTestSupport.clickMenu(window, "Tree", "Delete");
			}
		});
		assertFalse(new File(images, "book1/p002.png").exists());
		assertEquals("1: p003", book1.getChildAt(1).toString());
		assertEquals(6, tree.getSpreads().size());
		assertEquals("5", SpreadSelectionListManager.getInstance().getSpreadSelectionListString("b"));
	}
}
