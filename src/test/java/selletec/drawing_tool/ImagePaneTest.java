package selletec.drawing_tool;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.state.MultiSelectedState;
import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;

/**
 * The image pane of the workspace window, driven as a user drives it: the tree, the tool bars, the
 * menu and mouse events on the image.
 */
public class ImagePaneTest {
	/**
	 * LinksTest sets this as well, so that the helpers below work there.
	 */
	static WorkspaceWindow window;
	public static File images;

	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the class: the window and copied images are shared, and each test works on
		// a different spread so region counts are not mixed.
		images = GSTestSupport.setUp();
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				window = WorkspaceWindow.getInstance();
				window.setVisible(true);
			}
		});
	}

	public static Spread show(String dir, String name) {
		// The first spread with the name whose parent node's text contains dir. "book1" would also
		// match a parent named "book10".
		for (Enumeration<?> e = SpreadTree.getInstance().getRootNode().depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() instanceof Spread && ((Spread) node.getUserObject()).getName().equals(name)
					&& node.getParent().toString().contains(dir)) {
				// Selected through the tree, as a user would. validate lays out the label before
				// mouse points are computed from its ratio and gaps.
				SpreadTree.getInstance().setSelectionPath(new TreePath(node.getPath()));
				window.validate();
				return (Spread) node.getUserObject();
			}
		}
		throw new AssertionError(dir + name);
	}

	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((javax.swing.JComponent) child).getToolTipText())
					|| (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void click(String toolTipOrText) {
		find(window.getContentPane(), AbstractButton.class, toolTipOrText).doClick();
	}

	static void mode(String name) {
		find(window.getContentPane(), JComboBox.class, "Drawing mode").setSelectedItem(name);
	}

	/** a mouse event on the image at a point of the spread */
	public static void mouse(int id, double x, double y, int button, int modifiers, int clicks) {
		ImageLabel label = window.getSpreadCanvas().getImageLabel();
		// Screen point = spread point × ratio + gap. With ratio 0.5 and gap 20, x = 100 becomes
		// 70.
		Point p = new Point((int) Math.round(x * label.getRatio() + label.getGapWidth()),
				(int) Math.round(y * label.getRatio() + label.getGapHeight()));
		// dispatchEvent calls the listeners before it returns, so results can be checked on the
		// next line.
		label.dispatchEvent(new MouseEvent(label, id, 0, modifiers, p.x, p.y, clicks, false, button));
	}

	static void press(double x, double y, int modifiers) {
		// As with real events, the pressed event carries the button-down mask and the released one
		// does not.
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, modifiers | InputEvent.BUTTON1_DOWN_MASK, 1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, modifiers, 1);
	}

	static void drag(double x1, double y1, double x2, double y2) {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 1);
		// A single drag event goes straight to the end point, with click count 0.
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1, 0, 1);
	}

	public static void menu(String menu, String item) {
		GSTestSupport.clickMenu(window, menu, item);
	}

	/** The spread selected in the tree is shown, and the tool bar zooms and fits it. */
	@Test
	public void showsAndZoomsTheSelectedSpread() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = show("book2", "p002");
				assertSame(spread, window.getSpreadCanvas().getSpread());
				click("Zoom in");
				// For this image, one Zoom in is expected to give 1400 and Full size 1200.
				assertEquals(1400, window.getSpreadCanvas().getImageLabel().getCurrentWidth());
				click("Full size");
				assertEquals(1200, window.getSpreadCanvas().getImageLabel().getIcon().getIconWidth());
				// in a short window, Fit height shrinks the image no further than Zoom out does
				window.setSize(1000, 540);
				window.validate();
				click("Fit height");
				assertEquals(200, window.getSpreadCanvas().getImageLabel().getIcon().getIconWidth());
				// The usual size is restored for the tests that follow.
				window.setSize(1200, 800);
				window.validate();
			}
		});
	}

	/** A rectangle drawn in the rectangle mode becomes a region in spread coordinates. */
	@Test
	public void drawsARectangle() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = show("book1", "p002");
				mode("Rectangle");
				// Spread coordinates: x 100, height 150 − 100 = 50. The tolerance of 1 absorbs
				// rounding through the ratio.
				drag(100, 100, 200, 150);
				// Back to Select, so later presses do not draw.
				mode("Select");
				List<Region> regions = spread.getRegions();
				assertEquals(1, regions.size());
				assertEquals("rect", regions.get(0).getTypeString());
				Rectangle2D r = regions.get(0).getView().getRectangle2D();
				assertEquals(100, r.getX(), 1);
				assertEquals(50, r.getHeight(), 1);
			}
		});
	}

	/**
	 * A press selects a memo pad and a drag moves it; after the release a drag no longer
	 * counts as moving; Ctrl+Tab selects the next region; Ctrl+Shift adds a second one, and a
	 * press on the background clears both and selects nothing.
	 */
	@Test
	public void selectsMovesAndMultiSelects() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = show("book2", "p001");
				mode("MemoPad");
				press(50, 50, 0);
				mode("Anchor");
				// A second region, so Ctrl+Tab has a next one to select.
				press(400, 300, 0);
				mode("Select");
				View memo = spread.getRegions().get(0).getView();
				assertTrue(memo instanceof MemoPadView);
				// A press inside the pad at 60,60 and a release at 110,80 move it by 50,20: from
				// 50,50 to 100,70.
				drag(60, 60, 110, 80);
				assertEquals(100, memo.getRectangle2D().getX(), 2);
				assertEquals(70, memo.getRectangle2D().getY(), 2);
				assertFalse(UniSelectedState.getInstance().isSelectedRegionMoving());

				SpreadCanvas canvas = window.getSpreadCanvas();
				// Ctrl+Tab moves the selection from the memo pad to region 1, the anchor.
				canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
						KeyEvent.VK_TAB, '\t'));
				assertSame(spread.getRegions().get(1), UniSelectedState.getInstance().getSelectedRegion());

				// Adds the moved memo pad to the selected anchor.
				press(120, 90, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
				assertSame(MultiSelectedState.getInstance(), ImageLabel.getState());
				assertEquals(2, spread.getSelectedRegions().size());
				// 600,400 lies on the background.
				press(600, 400, 0);
				assertEquals(0, spread.getSelectedRegions().size());
				// the anchor, not yet painted, does not take a press below and right of it
				press(600, 400, 0);
				assertSame(DefaultState.getInstance(), ImageLabel.getState());
			}
		});
	}

	/**
	 * Sheets and the workspace file: a second sheet holds its own regions; sheets, regions and memo
	 * pads (text, arrows, a transparent colour) come back when the saved file is opened.
	 */
	@Test
	public void sheetsAndRegionsComeBackFromTheFile() throws Exception {
		final File file = File.createTempFile("workspace", ".gsx");
		// Armed before the block that opens New Sheet's dialog.
		GSTestSupport.answerDialog("OK");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = show("book1", "p003");
				mode("MemoPad");
				press(30, 30, 0);
				MemoPadView memo = (MemoPadView) spread.getRegions().get(0).getView();
				memo.setMemoPadText("a note");
				memo.addArrow(memo.arrowTo(new Point(300, 300)));
				memo.setViewColor(View.ViewColor.CYAN);
				// Set cyan first, so the file keeps cyan with the transparent flag.
				memo.setViewColor(View.ViewColor.TRANSPARENT);
			}
		});
		// New Sheet runs in its own block, so the next block sees the sheet after its dialog has
		// closed.
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				menu("Sheet", "New Sheet...");
			}
		});
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = window.getSpread();
				assertEquals(2, spread.getSheets().size());
				assertEquals(0, spread.getRegions().size());
				mode("Polygon");
				press(10, 10, 0);
				press(100, 10, 0);
				press(100, 100, 0);
				// After three corners, a press with click count 2 on the last point finishes the
				// polygon.
				mouse(MouseEvent.MOUSE_PRESSED, 100, 100, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 2);
				mode("Select");
				assertEquals("polygon", spread.getRegions().get(0).getTypeString());
				// With two sheets, Next Sheet from the second shows the first, the memo pad's.
				menu("Sheet", "Next Sheet");
				assertEquals("memopad", spread.getRegions().get(0).getTypeString());
				assertTrue(window.saveAll(file));
			}
		});
		// a transparent cyan memo pad is saved as cyan
		assertTrue(FileUtils.readFileToString(file, "UTF-8").contains("color=\"cyan\""));
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				assertTrue(window.open(file));
				Spread spread = show("book1", "p003");
				MemoPadView memo = (MemoPadView) spread.getRegions().get(0).getView();
				assertEquals("a note", memo.getMemoPadText());
				assertEquals(1, memo.getArrows().size());
				assertTrue(memo.isTransparent());
				menu("Sheet", "Next Sheet");
				assertEquals("polygon", spread.getRegions().get(0).getTypeString());
			}
		});
	}

	/** The line button cycles the overlay, which draws the lines of the spread's line file. */
	@Test
	public void cyclesTheLineOverlay() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = show("book1", "p001");
				ImageLabel label = window.getSpreadCanvas().getImageLabel();
				// One click gives LINE_AND_INDEX. Three more reach NEITHER.
				click("Line Segment Display Mode");
				assertEquals(ImageLabel.Show.LINE_AND_INDEX, label.getLineSegShowingMode());
				assertEquals(6, spread.getLines().size());
				// The label is painted off screen, so a pixel can be read.
				BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
				label.paint(image.getGraphics());
				// The same mapping as mouse(). Spread point 30,50 is expected on an orange line of
				// p001's line file.
				Point p = new Point((int) Math.round(30 * label.getRatio() + label.getGapWidth()),
						(int) Math.round(50 * label.getRatio() + label.getGapHeight()));
				assertEquals(java.awt.Color.ORANGE.getRGB(), image.getRGB(p.x, p.y));
				click("Line Segment Display Mode");
				click("Line Segment Display Mode");
				click("Line Segment Display Mode");
				assertEquals(ImageLabel.Show.NEITHER, label.getLineSegShowingMode());
			}
		});
	}
}
