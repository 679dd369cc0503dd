/*
 * select finds the spread's tree node by identity, selects it on the event thread, and waits off
 * that thread until the workspace's editor tool bar exists. GSEditorTest uses it too. The test
 * writes a note in source mode, saves the workspace to w.gsx beside the images folder, opens it
 * again, and compares the note in the spread and in the reselected editor.
 */
package selletec.swingui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;

import landevan.swingui.EditorTextPane;

/**
 * The notes of the selected spread are edited in the workspace window, saved with the
 * workspace and opened again.
 */
public class WorkspaceTextsTest {

	/**
	 * Bold, a font tag with colour and size, a non-ASCII é and a line break, so the round trip
	 * covers markup and character encoding.
	 */
	private static final String TEXT = "a <b>bold</b> <font color=\"#ff0000\" size=\"6\">red</font> \u00e9<br>two";

	/**
	 * Selects the spread in the tree as a click does; returns the editor of its first note once
	 * its tab is shown.
	 */
	public static EditorTextPane select(final int index) throws Exception {
		final WorkspaceWindow window = WorkspaceWindow.getInstance();
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				window.setVisible(true);
				Spread spread = SpreadTree.getInstance().getSpreads().get(index);
				Enumeration nodes = SpreadTree.getInstance().getRootNode().depthFirstEnumeration();
				while (nodes.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
					if (node.getUserObject() == spread) {
						SpreadTree.getInstance().setSelectionPath(new TreePath(node.getPath()));
					}
				}
			}
		});
		// Waits at most 100 × 50 ms for the tool bar before reading its editor.
		for (int i = 0; i < 100 && window.getGSEditorToolBar() == null; i++) {
			Thread.sleep(50);
		}
		return window.getGSEditorToolBar().getEditorTextPane();
	}

	@Test
	public void notesAreSavedAndOpened() throws Exception {
		File images = GSTestSupport.setUp();
		final File gsx = new File(images.getParentFile(), "w.gsx");
		final WorkspaceWindow window = WorkspaceWindow.getInstance();
		final EditorTextPane pane = select(1);
		final String[] emoji = new String[1];
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				pane.setSourceMode(true);
				// The numeric entity names a character outside the Basic Multilingual Plane;
				// getSource gives it back as the surrogate pair checked after the runnable.
				pane.getSourcePane().setText("<html><body>&#128512;</body></html>");
				emoji[0] = pane.getSource("body");
				pane.getSourcePane().setText("<html><body>" + TEXT + "</body></html>");
				pane.setSourceMode(false);
				// Both the save and the reopening run in one event-thread task, so the checks
				// below see the reopened workspace.
				window.saveAll(gsx);
				window.open(gsx);
			}
		});
		assertEquals("\ud83d\ude00", emoji[0]);
		assertEquals(TEXT, SpreadTree.getInstance().getSpreads().get(1).getFirstIDAT().getSource());
		assertEquals(TEXT, select(1).getSource("body"));
	}
}
