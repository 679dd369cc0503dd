/*
 * Exercises links between regions, spreads and note text, and the reasoning web window, end to end
 * through the workspace window. It reuses ImagePaneTest's window field and its show, mode, drag,
 * press, click and menu helpers, so start must set that field before any test runs. The repository
 * is shared by all tests in the class, so connections from earlier tests stay in it and last()
 * reads the one at the end of its list. Dialogs are found by class among the showing windows, and
 * their buttons and fields by text and depth-first position.
 */
package selletec.drawing_tool;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.logical.AnchorTextSegment;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.GlobalViewPanel;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.swingui.WorkspaceWindow;

import landevan.swingui.EditorTextPane;

/**
 * Links between resources and the reasoning web window, driven through the workspace
 * window's tool bars, the image and the dialogs, with the image pane test's means.
 */
public class LinksTest {
	/**
	 * Held for the whole class; tests register links in it directly and read from it the links the
	 * dialogs create.
	 */
	static GS_RWRepository repository = GS_RWRepository.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		GSTestSupport.setUp();
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				ImagePaneTest.window = WorkspaceWindow.getInstance();
				ImagePaneTest.window.setVisible(true);
			}
		});
	}

	/**
	 * Draws rectangles from (100,100) to (200,150) and from (300,300) to (400,350) in spread
	 * coordinates; callers use index 0 and 1 as these two. The returned list is a new ArrayList,
	 * so later changes to the spread's list do not alter it.
	 */
	static List<Region> drawTwoRectangles(String dir, String name) {
		Spread spread = ImagePaneTest.show(dir, name);
		ImagePaneTest.mode("Rectangle");
		ImagePaneTest.drag(100, 100, 200, 150);
		ImagePaneTest.drag(300, 300, 400, 350);
		ImagePaneTest.mode("Select");
		return new ArrayList<Region>(spread.getRegions());
	}

	/** shows the spread, and its notes once their tab has come up */
	static Spread showWithNotes(final String dir, final String name) throws Exception {
		final Spread[] spread = new Spread[1];
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				spread[0] = ImagePaneTest.show(dir, name);
			}
		});
		// This empty task returns only after events queued by the first block, such as bringing up
		// the notes, have run.
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
			}
		});
		return spread[0];
	}

	/**
	 * Returns the last showing window of the type in Window.getWindows order, failing with the
	 * type's name when none shows.
	 */
	static Window showing(Class<?> type) {
		Window found = null;
		for (Window window : Window.getWindows()) {
			if (type.isInstance(window) && window.isShowing()) {
				found = window;
			}
		}
		assertNotNull(type.getName(), found);
		return found;
	}

	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> list) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				all((Container) child, type, list);
			}
		}
		return list;
	}

	/**
	 * index counts only buttons with this exact text, depth first, so 1 is the second Select...
	 * button; an index past the matches throws IndexOutOfBoundsException.
	 */
	static AbstractButton button(Window window, String text, int index) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (AbstractButton button : all(window, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(button.getText())) {
				buttons.add(button);
			}
		}
		return buttons.get(index);
	}

	/**
	 * The connection at the end of the repository's list; with no connections, get(-1) throws.
	 */
	static GSConnection last() {
		return repository.getConnections().get(repository.getConnections().size() - 1);
	}

	static JTextField field(Window window, int index) {
		return all(window, JTextField.class, new ArrayList<JTextField>()).get(index);
	}

	/**
	 * The dialog links a region picked by clicking to one whose URI is typed in; both are
	 * drawn as linked, the link comes back from the file, and deleting the spread removes it but
	 * not a link of another spread.
	 */
	@Test
	public void createsALinkKeepsItInTheFileAndDropsItWithTheSpread() throws Exception {
		final File file = File.createTempFile("links", ".gsx");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				List<Region> regions = drawTwoRectangles("book1", "p001");
				ImagePaneTest.click("Create Link");
				// The dialog's first text field holds the link name.
				Window dialog = showing(selletec.connection.CreateLinkDialog.class);
				field(dialog, 0).setText("same word");

				// The first Select... button picks the source resource, the second the target.
				button(dialog, "Select...", 0).doClick();
				Window select = showing(selletec.util.ResourceSelectionDialog.class);
				// the OK and Cancel buttons are shown from the start
				assertTrue(button(select, "OK", 0).isShowing());
				// In click mode, a press at (150,120) falls inside the first rectangle, which
				// becomes the choice.
				button(select, "select by click", 0).doClick();
				ImagePaneTest.press(150, 120, 0);
				button(select, "OK", 0).doClick();
				button(select, "OK", 0).doClick();
				assertFalse(select.isShowing());

				button(dialog, "Select...", 1).doClick();
				select = showing(selletec.util.ResourceSelectionDialog.class);
				// The target is given by typing the second rectangle's URI instead of clicking.
				field(select, 0).setText(regions.get(1).getURI());
				button(select, "OK", 0).doClick();
				button(dialog, "OK", 0).doClick();
				assertFalse(dialog.isShowing());

				GSConnection link = last();
				assertEquals("same word", link.getName());
				assertSame(regions.get(0), link.getSourceRWElement());
				assertSame(regions.get(1), link.getTargetRWElement());
				assertTrue(repository.hasLink(regions.get(0)));

				Spread other = ImagePaneTest.show("book1", "p002");
				// A link of another spread, registered last, is used below to check that deleting
				// p001 leaves it in place.
				repository.register(new GSConnection("other", other, other.getFirstIDAT()));
				assertTrue(ImagePaneTest.window.saveAll(file));
				assertTrue(ImagePaneTest.window.open(file));
				assertEquals("other", last().getName());
				// After reopening, the typed link sits just before other, at size minus 2.
				link = repository.getConnections().get(repository.getConnections().size() - 2);
				// Regions are compared by identity with the list from the reopened file.
				List<Region> restored = ImagePaneTest.show("book1", "p001").getRegions();
				assertSame(restored.get(0), link.getSourceRWElement());
				assertTrue(repository.hasLink(restored.get(1)));
			}
		});
		// The delete asks a modal question, so the answer is armed on another thread before the
		// block that triggers it.
		GSTestSupport.answerDialog("don't delete the items");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				// Deletes the spread selected in the tree, p001 of book1, shown last in the block
				// above.
				ImagePaneTest.menu("Tree", "Delete");
			}
		});
		// A separate block lets events queued by the delete run before the links are read.
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				List<String> names = new ArrayList<String>();
				for (GSConnection link : repository.getConnections()) {
					names.add(link.getName());
				}
				assertTrue(names.contains("other"));
				assertFalse(names.contains("same word"));
			}
		});
	}

	/**
	 * The reasoning web window shows the region selected by a plain click, marks it in the
	 * view, and the local view lists its link.
	 */
	@Test
	public void reasoningWebShowsTheSelectedRegionAndTheLocalViewItsLink() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				List<Region> regions = drawTwoRectangles("book2", "p002");
				// The link is registered directly, without the dialog, so the local view has an
				// entry to list.
				repository.register(new GSConnection("near", regions.get(0), regions.get(1)));
				ImagePaneTest.click("Open Resioning Web");
				assertTrue(ReasoningWebFrame.getInstance().isShowing());
				// (350,320) lies in the second rectangle; a plain press selects it and the
				// reasoning web view follows that selection.
				ImagePaneTest.press(350, 320, 0);
				assertSame(regions.get(1), GlobalViewPanel.getInstance().getSelectedElement());
				JLabel label = all(ReasoningWebFrame.getInstance().getElementsPanel(), JLabel.class,
						new ArrayList<JLabel>()).get(0);
				assertTrue(label.getText().endsWith(regions.get(1).getURI()));

				ImagePaneTest.click("Local View");
				// The last showing JDialog is the local view just opened by the click.
				JDialog view = (JDialog) showing(JDialog.class);
				assertEquals("Local View: " + regions.get(1).getURI(), view.getTitle());
				JList list = all(view, JList.class, new ArrayList<JList>()).get(0);
				// The entry is the link name followed by a colon.
				assertEquals("near:", list.getModel().getElementAt(0));
				view.dispose();
			}
		});
	}

	/**
	 * A word selected in a note is linked to an anchor region: it becomes <a href="N"> to a
	 * segment of the note tied to the anchor, its tooltip shows the segment's URI, and the segment
	 * and the link come back from the file.
	 */
	@Test
	public void linksAWordOfANoteToAnAnchorRegion() throws Exception {
		final File file = File.createTempFile("anchors", ".gsx");
		// The notes must be up before the anchor is drawn and the word is selected in the note
		// pane.
		final Spread spread = showWithNotes("book1", "p003");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				ImagePaneTest.mode("Anchor");
				ImagePaneTest.press(300, 100, 0);
				ImagePaneTest.mode("Select");
				Region anchor = spread.getRegions().get(0);
				EditorTextPane pane = ImagePaneTest.window.getGSEditorToolBar().getEditorTextPane();
				// the note starts with a tag
				pane.setSource("<b>the</b> river runs");
				int start;
				try {
					// The offset is taken from the document's plain text, where the b tag takes no
					// characters, so the selection covers only the word.
					start = pane.getTextPane().getDocument().getText(0, pane.getTextPane().getDocument().getLength()).indexOf("river");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				pane.getTextPane().select(start, start + 5);
				ImagePaneTest.click("Create Link");
				Window dialog = showing(selletec.connection.CreateLinkDialog.class);
				// The second field shows the selected word, in quotes, as the source resource.
				assertEquals("\"river\"", field(dialog, 1).getText());
				button(dialog, "Select...", 1).doClick();
				Window select = showing(selletec.util.ResourceSelectionDialog.class);
				field(select, 0).setText(anchor.getURI());
				button(select, "OK", 0).doClick();
				button(dialog, "OK", 0).doClick();

				// The word is wrapped in an a tag whose href is the new segment's ID, 1; the b tag
				// before it is kept as it was.
				assertEquals("<b>the</b> <a href=\"1\">river</a> runs", spread.getFirstIDAT().getSource());
				AnchorTextSegment segment = (AnchorTextSegment) spread.getFirstIDAT().getSegmentByID(1);
				assertSame(anchor, segment.getAnchorRegion());
				assertTrue(repository.hasLink(anchor));
				JTextPane text = pane.getTextPane();
				try {
					// A mouse move halfway down the character two past the word's start lands
					// inside the link, which makes the pane set the segment's URI as its tooltip.
					java.awt.Rectangle r = text.modelToView(start + 2);
					text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_MOVED, 0, 0, r.x, r.y + r.height / 2, 0, false));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				assertEquals(segment.getURI(), text.getToolTipText());

				assertTrue(ImagePaneTest.window.saveAll(file));
				assertTrue(ImagePaneTest.window.open(file));
			}
		});
		// After open, the spread is looked up again in the tree and its notes are brought up
		// before the checks.
		final Spread restored = showWithNotes("book1", "p003");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				AnchorTextSegment segment = (AnchorTextSegment) restored.getFirstIDAT().getSegmentByID(1);
				assertSame(restored.getRegions().get(0), segment.getAnchorRegion());
				// The note segment, not the anchor region, is the source of the newest link.
				assertSame(segment, last().getSourceRWElement());
			}
		});
	}
}
