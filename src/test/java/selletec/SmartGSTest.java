/*
 * Starts the whole application on a fresh example copy and checks that the workspace window shows
 * and that the spread tree mirrors the folder: two books, five spreads, their labels and the lines
 * of the first spread.
 */
package selletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;

public class SmartGSTest {

	@Test
	public void startShowsTheImageFolderAsTree() throws Exception {
		GSTestSupport.setUp();
		SmartGS.main(new String[0]);
		// An empty task passed to invokeAndWait returns only after the event-thread work queued by
		// main has run.
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
			}
		});
		assertTrue(WorkspaceWindow.getInstance().isShowing());
		DefaultMutableTreeNode root = SpreadTree.getInstance().getRootNode();
		assertEquals(2, root.getChildCount());
		DefaultMutableTreeNode book1 = (DefaultMutableTreeNode) root.getChildAt(0);
		DefaultMutableTreeNode book2 = (DefaultMutableTreeNode) root.getChildAt(1);
		assertEquals("book1", book1.toString());
		assertEquals("0: p001", book1.getChildAt(0).toString());
		assertEquals("2: p003", book1.getChildAt(2).toString());
		// The number before the name runs over all spreads, not per book: book1 holds three, so
		// p002 of book2 shows 4.
		assertEquals("4: p002", book2.getChildAt(1).toString());
		assertEquals(5, SpreadTree.getInstance().getSpreads().size());
		// the line file of book1/p001 is read with the spread
		assertEquals(6, SpreadTree.getInstance().getSpreads().get(0).getLines().size());
	}
}
