/*
 * SpreadTree is driven on a copy of the example folder, set up once for the class. One test makes
 * a folder, imports into it, sorts and deletes, following the spread numbers and a saved selection
 * list. The other test drags with a real mouse through java.awt.Robot and checks that a drop over
 * the root is refused.
 */
package selletec.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.SmartGS;
import selletec.swingui.WorkspaceWindow;

public class SpreadTreeTest {
	private static File images;

	@BeforeClass
	public static void setUp() throws Exception {
		images = GSTestSupport.setUp();
	}

	/**
	 * Builds the path from the root to the node; the cast holds for the tree's
	 * DefaultMutableTreeNode nodes.
	 */
	private static TreePath path(TreeNode node) {
		return new TreePath(((DefaultMutableTreeNode) node).getPath());
	}

	@Test
	public void newFolderImportSortAndDelete() throws Exception {
		final WorkspaceWindow window = WorkspaceWindow.getInstance();
		final SpreadTree tree = SpreadTree.getInstance();
		DefaultMutableTreeNode root = tree.getRootNode();
		final DefaultMutableTreeNode book1 = (DefaultMutableTreeNode) root.getChildAt(0);

		final DefaultMutableTreeNode book3 = tree.makeNewSpreadDirectory(root, "book3");
		assertTrue(new File(images, "book3/dsc").isDirectory());
		// The answer is queued before the call because the second folder, whose name differs from
		// book3 only in case, brings up a dialog; the null return means it was refused.
		GSTestSupport.answerDialog("OK");
		assertNull(tree.makeNewSpreadDirectory(root, "BOOK3"));

		FileUtils.copyFile(new File(images, "book1/p003.png"), new File(images, "book3/b.png"));
		FileUtils.copyFile(new File(images, "book1/p001.png"), new File(images, "book3/a.png"));
		// b is added before a, so b gets the first free number: the 5 example spreads hold 0 to 4,
		// so b is 5.
		tree.addImage(book3, new File(images, "book3/b.png"));
		tree.addImage(book3, new File(images, "book3/a.png"));
		assertEquals("5: b", book3.getChildAt(0).toString());

		// sorting renumbers, and a selection list keeps naming the same spread
		SpreadSelectionListManager.getInstance().addSpreadSelectionList("b", "5");
		// The list "b" names spread 5; after sorting, b is spread 6 and the list must follow it to
		// "6".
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
		// book1's p002 (number 1) is deleted with its file, so p003 moves to 1, the tree keeps 5 +
		// 2 - 1 = 6 spreads, and the list "b" moves from 6 to 5.
		assertEquals("1: p003", book1.getChildAt(1).toString());
		assertEquals(6, tree.getSpreads().size());
		assertEquals("5", SpreadSelectionListManager.getInstance().getSpreadSelectionListString("b"));
	}

	@Test
	public void aDragOverTheRootIsRefused() throws Exception {
		// The application is started and the events come from the operating system through Robot,
		// so the tree's own drag handling runs.
		SmartGS.main(new String[0]);
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.waitForIdle();
		SpreadTree tree = SpreadTree.getInstance();
		Point origin = tree.getLocationOnScreen();
		Rectangle root = tree.getPathBounds(path(tree.getRootNode()));
		Rectangle book2 = tree.getPathBounds(path(tree.getRootNode().getChildAt(1)));
		// The press lands 15 pixels into book2's row, at its vertical middle.
		int x = origin.x + book2.x + 15;
		robot.mouseMove(x, origin.y + book2.y + book2.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// up over book1, where the drop would be taken, to the root
		for (int y = book2.y + book2.height / 2; y >= root.y + root.height / 2; y -= 2) {
			robot.mouseMove(x, origin.y + y);
		}
		robot.delay(300);
		robot.waitForIdle();
		// No drop target while over the root; after release, book1 still being first shows that
		// book2 was not moved.
		assertNull(tree.dropTargetNode);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals("book1", tree.getRootNode().getChildAt(0).toString());
		// the other case changes the tree off the event thread, so it must not be painted then
		WorkspaceWindow.getInstance().setVisible(false);
	}
}
