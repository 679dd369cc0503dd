/*
 * Two Spread behaviours are checked on the example workspace that GSTestSupport.setUp provides. A
 * region added under the show-all-regions mode is counted once and does not come back after
 * removal when the mode is set again. SpreadTree.addImage still adds a numbered node for an image
 * whose DSC line file is not a line file or has no segments.
 */
package selletec.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.drawing_tool.view.AnchorView;
import selletec.logical.region.AnchorRegion;

public class SpreadTest {

	@Test
	public void aRegionIsOnceInItsSheetAndStaysDeleted() throws Exception {
		GSTestSupport.setUp();
		Spread spread = SpreadTree.getInstance().getSpreads().get(0);
		// The mode is set before adding, so the count below reads the current sheet's region list;
		// 1 means the region was not entered twice.
		spread.changeShowRegion(Sheet.SHOW_ALL_REGIONS);
		Region region = new AnchorRegion(spread, new AnchorView(new Rectangle(10, 10, 20, 25)));
		spread.addRegion(region);
		assertEquals(1, spread.getCurrentSheet().getAllRegions().size());
		spread.removeRegion(region);
		// Setting the mode again after removal rebuilds the shown regions; an empty list shows the
		// removal was kept.
		spread.changeShowRegion(Sheet.SHOW_ALL_REGIONS);
		assertTrue(spread.getRegions().isEmpty());
	}

	@Test
	public void anImageWhoseDscLineFileCannotBeReadIsImported() throws Exception {
		GSTestSupport.setUp();
		SpreadTree tree = SpreadTree.getInstance();
		DefaultMutableTreeNode book2 = (DefaultMutableTreeNode) tree.getRootNode().getChildAt(1);
		File dir = ((SpreadDirectory) book2.getUserObject()).getFile();
		FileUtils.copyFile(new File(dir, "p001.png"), new File(dir, "p003.png"));
		FileUtils.copyFile(new File(dir, "p001.xml"), new File(dir, "p003.xml"));
		FileUtils.writeStringToFile(new File(dir, "dsc/p003.xml"), "not a line file", "UTF-8");
		tree.addImage(book2, new File(dir, "p003.png"));
		// The example pages are numbered 0 to 4 across the tree (book1 p001 to p003, book2 p001
		// and p002), so the new page gets number 5, at book2's child position 2.
		assertEquals("5: p003", book2.getChildAt(2).toString());
		assertNull(tree.getSpreads().get(5).getLinesForDsc());
		// a line file left with no segments, as the line segment editor writes it when all are deleted
		FileUtils.copyFile(new File(dir, "p001.png"), new File(dir, "p004.png"));
		// Here the page's own line file is the empty one, and its DSC line file is a copy of a
		// valid one; the page becomes number 6.
		FileUtils.writeStringToFile(new File(dir, "p004.xml"), "<lineSegments direction=\"horizontal\"/>", "UTF-8");
		FileUtils.copyFile(new File(dir, "p001.xml"), new File(dir, "dsc/p004.xml"));
		tree.addImage(book2, new File(dir, "p004.png"));
		assertEquals("6: p004", book2.getChildAt(3).toString());
	}
}
