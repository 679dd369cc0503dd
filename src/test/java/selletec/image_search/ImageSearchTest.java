package selletec.image_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.current_text_search.SearchDialogManagerTest;
import selletec.image_search.normal.swingui.SearchResultViewer;
import selletec.image_search.research.swingui.RESearchResultViewer;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.region.RectangleRegion;
import selletec.swingui.WorkspaceWindow;

/**
 * The image search as a user runs it on a copy of the example folder, with DSC files made by the
 * stand-in engine: a rectangle around "scroll" on book1/p001 selected on the image pane, the search
 * tool bar's dialog, the result viewer, its bucket, the search by bucket and the co-occurrence
 * search.
 */
public class ImageSearchTest {
	static WorkspaceWindow window;

	@BeforeClass
	public static void start() throws Exception {
		File images = GSTestSupport.setUp();
		// Runs SearchEngine.java as a separate JVM in source-file mode with "makedsc" on the
		// copied images folder, so every page has a DSC file before the window opens.
		Process p = new ProcessBuilder("java", "stubs/searchengine/SearchEngine.java", "makedsc", images.getPath())
				.inheritIO().start();
		// waitFor blocks until the engine exits, and any exit code but 0 fails the whole class.
		assertEquals(0, p.waitFor());
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				window = WorkspaceWindow.getInstance();
				window.setVisible(true);
				// Walks every tree node and selects the spread whose page view index is 0, so the
				// workspace window shows book1/p001.
				Enumeration<?> e = SpreadTree.getInstance().getRootNode().depthFirstEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
					if (node.getUserObject() instanceof Spread && ((Spread) node.getUserObject()).getPageViewIndex() == 0) {
						SpreadTree.getInstance().setSelectionPath(new TreePath(node.getPath()));
					}
				}
				// The rectangle around "scroll" on p001. PartitionedSearchTest uses the same
				// numbers as its query.
				RectangleRegion region = new RectangleRegion(window.getSpread(), new Rectangle(95, 92, 89, 30));
				// Marked selected, because the class comment names the rectangle selected on the
				// image pane as the query.
				region.getView().setIsSelected(true);
				window.getSpreadCanvas().addRegion(region);
			}
		});
	}

	/** Opens the search dialog from the tool bar, searches all spreads and returns the viewer. */
	static SearchResultViewer search() throws Exception {
		// The viewers already showing, so newest can pick out the single viewer this search opens.
		final List<Window> before = windows(SearchResultViewer.class);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				find(window, "Open Search Dialog").doClick();
				// The dialog has no handle of its own, so it is found among all showing windows by
				// its title "Search".
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && "Search".equals(((JDialog) w).getTitle())) {
						find(w, "Search").doClick();
					}
				}
			}
		});
		return (SearchResultViewer) newest(SearchResultViewer.class, before);
	}

	/** The viewer lists the 7 places of "scroll" in the 5 pages first, the query place first of all. */
	@Test
	public void searchListsTheWordOnEveryPage() throws Exception {
		SearchResultViewer viewer = search();
		List<String> exact = exactHits(viewer);
		assertEquals(7, exact.size());
		// Exact hits read "rank.  score  index: name". The query place scores 0.000000 and ranks
		// first.
		assertTrue(exact.get(0).startsWith("1.  0.000000  0: p001"));
		for (int i = 0; i < 5; i++) {
			// Each page view index 0 to 4 appears at least once among the exact hits.
			assertTrue(exact.toString(), exact.toString().contains(i + ": p00"));
		}
	}

	/** Two checked results go into the bucket after the query; suspending one takes it out again. */
	@Test
	public void checkedResultsFillTheBucket() throws Exception {
		final SearchResultViewer viewer = search();
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				// Indexes count the "Check" buttons in component order. The bucket then holds the
				// query and the two checked results, so its size is 3.
				buttons(viewer, "Check").get(2).doClick();
				buttons(viewer, "Check").get(6).doClick();
				assertEquals(3, viewer.getBucket().size());
				buttons(viewer, "Suspend").get(2).doClick();
				buttons(viewer, "Remove").get(7).doClick();
			}
		});
		assertEquals(2, viewer.getBucket().size());
		assertEquals(4, viewer.getBucket().get(1).getSpread().getPageViewIndex());
		assertEquals(1, viewer.getRemovedResults().size());
	}

	/** The search by bucket adds the hits of the checked query; the co-occurrence search pairs them. */
	@Test
	public void searchByBucketAndCooccurrence() throws Exception {
		final SearchResultViewer viewer = search();
		List<Window> before = windows(SearchResultViewer.class);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				buttons(viewer, "Check").get(5).doClick();
				find(viewer, "Search by Bucket").doClick();
			}
		});
		final SearchResultViewer multi = (SearchResultViewer) newest(SearchResultViewer.class, before);
		// The query and checked result 5 each find the 7 places, so 7 + 7 = 14.
		assertEquals(14, exactHits(multi).size());
		before = windows(RESearchResultViewer.class);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				find(multi, "Co-occurrence within Lines").doClick();
			}
		});
		Window sets = newest(RESearchResultViewer.class, before);
		// The first set label must name set 1 of some count and include page "0: p001".
		assertTrue(labels(sets).toString(), labels(sets).get(0).matches("Set 1 / \\d+ .*0: p001.*"));
	}

	/** A spread whose DSC file has gone since the search is left out of the search by bucket. */
	@Test
	public void searchByBucketWithoutADscFile() throws Exception {
		final SearchResultViewer viewer = search();
		// Spread 4's DSC file is renamed away before the search by bucket, and the finally block
		// renames it back even when the search fails.
		Spread spread = SpreadTree.getInstance().getSpreads().get(4);
		File dsc = spread.getDscFile();
		File moved = new File(dsc.getPath() + ".moved");
		assertTrue(dsc.renameTo(moved));
		List<Window> before = windows(SearchResultViewer.class);
		try {
			GSTestSupport.onEDT(new Runnable() {
				public void run() {
					buttons(viewer, "Check").get(5).doClick();
					find(viewer, "Search by Bucket").doClick();
				}
			});
		} finally {
			moved.renameTo(dsc);
			spread.getDscFile(); // hasDscFile tells what this found last
		}
		// Thirteen rather than the 14 of searchByBucketAndCooccurrence: one hit falls on spread 4,
		// which has no DSC file and is left out.
		assertEquals(7 + 6, exactHits(newest(SearchResultViewer.class, before)).size());
	}

	static List<String> exactHits(Container viewer) {
		List<String> exact = new ArrayList<String>();
		for (String text : labels(viewer)) {
			// Only rows scoring exactly 0.000000 count as exact hits, for example "3.  0.000000
			// 2: p003".
			if (text.matches("\\d+\\.  0\\.000000 .*")) {
				exact.add(text);
			}
		}
		return exact;
	}

	/**
	 * Windows that are not showing, such as disposed viewers, are not counted.
	 */
	static List<Window> windows(Class<?> type) {
		List<Window> list = new ArrayList<Window>();
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				list.add(w);
			}
		}
		return list;
	}

	static Window newest(Class<?> type, List<Window> before) {
		List<Window> now = windows(type);
		now.removeAll(before);
		// Fails unless exactly one window of the type appeared since before was taken.
		assertEquals(1, now.size());
		return now.get(0);
	}

	static AbstractButton find(Container c, String textOrToolTip) {
		for (AbstractButton button : buttons(c)) {
			if (textOrToolTip.equals(button.getText()) || textOrToolTip.equals(button.getToolTipText())) {
				return button;
			}
		}
		// A missing button fails the test with the text it looked for.
		throw new AssertionError(textOrToolTip);
	}

	/**
	 * Matches the button text only, not the tooltip, and keeps component order so that callers can
	 * pick a row by index.
	 */
	static List<AbstractButton> buttons(Container c, String text) {
		List<AbstractButton> list = new ArrayList<AbstractButton>();
		for (AbstractButton button : buttons(c)) {
			if (text.equals(button.getText())) {
				list.add(button);
			}
		}
		return list;
	}

	static List<AbstractButton> buttons(Container c) {
		return SearchDialogManagerTest.find(c, AbstractButton.class, new ArrayList<AbstractButton>());
	}

	static List<String> labels(Container c) {
		List<String> list = new ArrayList<String>();
		for (JLabel label : SearchDialogManagerTest.find(c, JLabel.class, new ArrayList<JLabel>())) {
			// Labels with no text are skipped.
			if (label.getText() != null) {
				list.add(label.getText());
			}
		}
		return list;
	}
}
