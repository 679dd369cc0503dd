package selletec.image_search;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSlider;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.SearchResult;
import selletec.image_search.normal.swingui.SetSearchOptionPanel;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;

/**
 * A search whose DSC files exceed the budget of one engine process is split into partitions, one
 * engine each; the merged result must still hold every "scroll", on its own page.
 */
public class PartitionedSearchTest {

	@Test
	public void partitionsFindEveryPlaceOnItsPage() throws Exception {
		File images = GSTestSupport.setUp();
		// 40 pages: the 5 example pages 8 times; with the smallest budget (1 % of 2.0E8 bytes) two partitions
		File[] pages = { new File(images, "book1/p001"), new File(images, "book1/p002"), new File(images, "book1/p003"),
				new File(images, "book2/p001"), new File(images, "book2/p002") };
		// Copies q<i><j> for i 1 to 7 and j 0 to 4 make 35 pages, plus the 5 originals gives 40.
		// The third character of each name is j, the index into pages.
		for (int i = 1; i < 8; i++) {
			for (int j = 0; j < 5; j++) {
				FileUtils.copyFile(new File(pages[j] + ".png"), new File(images, "book2/q" + i + j + ".png"));
				// Every copy gets book1/p001.xml as its line file, whatever page it copies.
				FileUtils.copyFile(new File(images, "book1/p001.xml"), new File(images, "book2/q" + i + j + ".xml"));
			}
		}
		Process p = new ProcessBuilder("java", "stubs/searchengine/SearchEngine.java", "makedsc", images.getPath())
				.inheritIO().start();
		assertEquals(0, p.waitFor());
		List<Spread> spreads = SpreadTree.getInstance().getDSCSpreads();
		assertEquals(40, spreads.size());
		// Slider value 1 picks the smallest budget, so the 40 DSC files need two engine processes.
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				((JSlider) new SetSearchOptionPanel().getComponent(0)).setValue(1);
			}
		});
		Spread query = spreads.get(0);
		SearchQueryAction action = new SearchQueryAction(new GSQuery(query, query.getDscFile(), new Rectangle(95, 92, 89, 30)), spreads);
		action.execute();
		// each place found with score 0, named by the page that its page is a copy of: the 7 places
		// of the 5 pages, each found on the page and on its 7 copies
		Map<String, Integer> found = new HashMap<String, Integer>();
		for (SearchResult result : action.getResults()) {
			// Below 0.01 counts as found at score 0.
			if (result.getScore() < 0.01) {
				File page = result.getSpread().getFile();
				if (page.getName().startsWith("q")) {
					// Maps a copy back to its original page, for example q34.png gives charAt(2)
					// '4', which is pages[4] = book2/p002.
					page = new File(pages[page.getName().charAt(2) - '0'] + ".png");
				}
				// A place is keyed by folder, page name and rectangle, so the same spot on a copy
				// adds to the original's count.
				String place = page.getParentFile().getName() + "/" + page.getName() + result.getRectangle();
				found.put(place, found.containsKey(place) ? found.get(place) + 1 : 1);
			}
		}
		// Exactly 7 places, each found 8 times: once on its page and once on each of its 7 copies.
		assertEquals(found.toString(), Collections.nCopies(7, 8), new ArrayList<Integer>(found.values()));
	}
}
