package selletec.image_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.ac.privivik.meme.core_selletec.searcher.PagedRect;
import jp.ac.privivik.meme.core_selletec.searcher.ResultRects;

import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.image_search.logical.GSQuery;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;

/**
 * A real search through the stand-in engine on a copy of the example folder, with DSC files made
 * by the stand-in.
 */
public class ImageSearchTest {
	static List<Spread> spreads;

	@BeforeClass
	public static void setUp() throws Exception {
		File images = GSTestSupport.setUp();
		Process p = new ProcessBuilder("java", "stubs/searchengine/SearchEngine.java", "makedsc", images.getPath())
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		spreads = SpreadTree.getInstance().getDSCSpreads();
	}

	/** "scroll" on book1/p001 is found in all five pages, itself first. */
	@Test
	public void searchFindsTheWordOnEveryPage() {
		Spread query = spreads.get(0);
		assertEquals("p001", query.getFileNameWithoutExtension());
		ResultRects rects = new ExternalSearchEngineController().search(
				new GSQuery(query, query.getDscFile(), new Rectangle(95, 92, 89, 30)), spreads);
		List<Integer> pages = new ArrayList<Integer>();
		for (int r = 1; r <= 7; r++) {
			assertTrue(rects.getScore(r) < 0.01);
			for (PagedRect rect : rects.getPRects(r)) {
				pages.add(rect.getPageIndex());
			}
		}
		assertEquals(new Rectangle(94, 92, 90, 30), rects.getPRects(1)[0].getRect());
		assertTrue(pages.containsAll(java.util.Arrays.asList(0, 1, 2, 3, 4)));
		assertTrue(rects.getScore(8) > 0.1);
	}
}
