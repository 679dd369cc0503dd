package selletec.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.drawing_tool.view.AnchorView;
import selletec.logical.region.AnchorRegion;

public class SpreadTest {

	@Test
	public void aRegionIsOnceInItsSheetAndStaysDeleted() throws Exception {
		GSTestSupport.setUp();
		Spread spread = SpreadTree.getInstance().getSpreads().get(0);
		spread.changeShowRegion(Sheet.SHOW_ALL_REGIONS);
		Region region = new AnchorRegion(spread, new AnchorView(new Rectangle(10, 10, 20, 25)));
		spread.addRegion(region);
		assertEquals(1, spread.getCurrentSheet().getAllRegions().size());
		spread.removeRegion(region);
		spread.changeShowRegion(Sheet.SHOW_ALL_REGIONS);
		assertTrue(spread.getRegions().isEmpty());
	}
}
