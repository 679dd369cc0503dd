package selletec.smleditor.swingui;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.BeforeClass;
import org.junit.Test;

import selletec.GSTestSupport;
import selletec.drawing_tool.ImagePaneTest;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;

/**
 * The line segment editor, opened and used from the workspace window.
 */
public class LineSegEditorTest {
	/**
	 * Static so that button and press reach the editor a test opened inside its event-thread
	 * Runnable.
	 */
	static LineSegEditor editor;

	@BeforeClass
	public static void start() throws Exception {
		ImagePaneTest.start();
	}

	static LineSegEditor open(String dir, String name) {
		ImagePaneTest.show(dir, name);
		ImagePaneTest.click("Open Line Segment Editor");
		return last();
	}

	static LineSegEditor last() {
		LineSegEditor last = null;
		for (Window window : Window.getWindows()) {
			if (window instanceof LineSegEditor && window.isShowing()) {
				last = (LineSegEditor) window;
			}
		}
		return last;
	}

	static void button(String text) {
		ImagePaneTest.find(editor.getContentPane(), AbstractButton.class, text).doClick();
	}

	/** a press (and release) on the editor's image at a point of the spread */
	static void press(double x, double y, int clicks) {
		press(x, y, clicks, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
	}

	static void press(double x, double y, int clicks, int button, int mask) {
		LineSegEditorImageLabel label = editor.getLineSegEditorCanvas().getLineSegEditorImageLabel();
		// Spread coordinates to label coordinates: scaled by the ratio, then shifted by the gap.
		// For example, ratio 0.5 and gap 10 turn x = 600 into 310.
		Point p = new Point((int) Math.round(x * label.getRatio() + label.getGapWidth()),
				(int) Math.round(y * label.getRatio() + label.getGapHeight()));
		// The press carries the button mask and the release carries none, as a real click does.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, mask, p.x, p.y, clicks, false, button));
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, clicks, false, button));
	}

	/**
	 * The tool bar button opens the editor on the workspace spread with its line file, and the
	 * Editor menu opens it on the spread selected in the tree.
	 */
	@Test
	public void opensOnTheWorkspaceSpread() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				editor = open("book1", "p001");
				assertSame(WorkspaceWindow.getInstance().getSpread(), editor.getSpread());
				// book1/p001's line file holds 6 lines.
				assertEquals(6, editor.getLineSegEditorCanvas().getLines().size());
				editor.dispose();
				Spread spread = ImagePaneTest.show("book2", "p001");
				ImagePaneTest.menu("Editor", "Line Segment Editor");
				assertSame(spread, last().getSpread());
				last().dispose();
			}
		});
	}

	/**
	 * On a spread with no line file, a segment drawn by hand and the bands of the
	 * semi-automatic segmentation are added, undo takes the last back or a deleted one, the lines are saved to the
	 * file the overlay reads, and deleting the file leaves the overlay none.
	 */
	@Test
	public void drawsUndoesSavesAndDeletes() throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				editor = open("book2", "p002");
				assertEquals(0, editor.getLineSegEditorCanvas().getLines().size());
				button("Draw");
				// Four corners of a box; the double click on the last corner closes it into one
				// line.
				press(30, 30, 1);
				press(600, 30, 1);
				press(600, 75, 1);
				press(30, 75, 2);
				assertEquals(1, editor.getLineSegEditorCanvas().getLines().size());
				button("Semi-automatic");
				// A box from y 90 to 410 below the drawn line, which the semi-automatic
				// segmentation splits into more than 3 bands.
				press(25, 90, 1);
				press(615, 90, 1);
				press(615, 410, 1);
				press(25, 410, 2);
				int lines = editor.getLineSegEditorCanvas().getLines().size();
				assertTrue(lines > 3);
				button("Undo");
				assertEquals(lines - 1, editor.getLineSegEditorCanvas().getLines().size());
				button("Select");
				// Delete from the right press menu, then Undo brings back just that segment
				press(300, 50, 1, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
				// The right press at (300, 50) in Select mode falls inside the drawn box, which
				// spans x 30 to 600 and y 30 to 75. It opens a popup, found as the head of the
				// menu selection path.
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				ImagePaneTest.find(menu, JMenuItem.class, "Delete").doClick();
				assertEquals(lines - 2, editor.getLineSegEditorCanvas().getLines().size());
				// Undo after a delete brings back only the deleted segment, leaving lines - 1.
				button("Undo");
				press(300, 50, 1);
				button("Save");
				Spread spread = WorkspaceWindow.getInstance().getSpread();
				// Saved lines show on the workspace spread, and the line at position 2 has index
				// 2.
				assertEquals(lines - 1, spread.getLines().size());
				assertEquals(2, spread.getLines().get(2).getIndex());
				// One more undo and a second save drop one more line from the file.
				button("Undo");
				button("Save");
				assertEquals(lines - 2, spread.getLines().size());
			}
		});
		assertTrue(new File(ImagePaneTest.images, "book2/p002.xml").exists());
		// The confirmation is answered before the click that opens it.
		GSTestSupport.answerDialog("OK");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				button("Delete Line File");
			}
		});
		assertFalse(new File(ImagePaneTest.images, "book2/p002.xml").exists());
		// With the file gone the spread has no lines, which is null, not an empty list.
		assertNull(WorkspaceWindow.getInstance().getSpread().getLines());
	}
}
