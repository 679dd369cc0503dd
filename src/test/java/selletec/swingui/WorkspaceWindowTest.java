/*
 * Round-trips a workspace through the toolbar's save and open actions and checks the text export,
 * all fired with null events while GSTestSupport supplies the file-chooser answers. Both tests
 * work on the shared SpreadTree and SpreadSelectionListManager singletons and on the images
 * directory set up once, so changes one test makes stay visible to the other.
 */
package selletec.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.logical.Spread;
import selletec.logical.SpreadSelectionListManager;
import selletec.logical.SpreadTree;
import selletec.swingui.toolbar.action.OpenActionListener;
import selletec.swingui.toolbar.action.SaveActionListener;
import selletec.swingui.toolbar.action.TextExportActionListener;

public class WorkspaceWindowTest {
	/**
	 * Set once per class; the tests write their files into its parent directory.
	 */
	private static File images;

	@BeforeClass
	public static void setUp() throws Exception {
		images = GSTestSupport.setUp();
	}

	@Test
	public void savedWorkspaceOpensAgain() throws Exception {
		SpreadTree tree = SpreadTree.getInstance();
		Spread spread = tree.getSpreads().get(2);
		spread.getSecondIDAT().setSource("a <b>bold</b> note");
		spread.setFirstIDATName("Reading");
		SpreadSelectionListManager.getInstance().addSpreadSelectionList("odd", "1,3");
		String uri = spread.getURI();
		File file = new File(images.getParentFile(), "work.gsx");
		// Marked as updated so the save has unsaved edits to write; the assertion after the save
		// expects the flag to be cleared.
		WorkspaceWindow.setUpdated(true);
		// The answer is given before the action runs; the chooser gets the name work and the test
		// expects work.gsx, so the save is expected to add the extension.
		GSTestSupport.answerFileChooser(new File(images.getParentFile(), "work"));
		new SaveActionListener(0).actionPerformed(null);
		assertTrue(file.exists());
		assertFalse(WorkspaceWindow.isUpdated());

		// Changed after saving so the assertions below can tell that opening restored the saved
		// values rather than keeping these.
		spread.getSecondIDAT().setSource("changed");
		SpreadSelectionListManager.getInstance().addSpreadSelectionList("odd", "2");
		GSTestSupport.answerFileChooser(file);
		new OpenActionListener(0).actionPerformed(null);
		List<Spread> spreads = tree.getSpreads();
		assertEquals(5, spreads.size());
		assertTrue(spread != spreads.get(2));
		assertEquals(uri, spreads.get(2).getURI());
		assertEquals("2: p003", spreads.get(2).toString());
		assertEquals("a <b>bold</b> note", spreads.get(2).getSecondIDAT().getSource());
		assertEquals("Reading", spreads.get(2).getFirstIDATName());
		assertEquals("book2", tree.getRootNode().getChildAt(1).toString());
		assertEquals("1,3", SpreadSelectionListManager.getInstance().getSpreadSelectionListString("odd"));
		assertEquals(file, WorkspaceWindow.getInstance().getCurrentFile());
	}

	@Test
	public void exportWritesTheTextsOfEverySpread() throws Exception {
		List<Spread> spreads = SpreadTree.getInstance().getSpreads();
		spreads.get(0).getFirstIDAT().setSource("the <i>river</i><br>runs");
		spreads.get(0).getThirdIDAT().setSource("der Fluss");
		spreads.get(2).getSecondIDAT().setSource("");
		spreads.get(3).getSecondIDAT().setSource("a letter");
		File file = new File(images.getParentFile(), "texts.txt");
		GSTestSupport.answerFileChooser(file);
		new TextExportActionListener().actionPerformed(null);
		// Expects the tags dropped and the br tag turned into a line break in the exported text.
		assertEquals("the river\nruns\nder Fluss\n\na letter\n\n", FileUtils.readFileToString(file, "UTF-8"));
	}
}
