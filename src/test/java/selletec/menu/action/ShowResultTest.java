/*
 * A single test, run on the event thread after ImagePaneTest.start, builds a ShowQueryAction for a
 * 200 by 50 rectangle on book2/p001. It feeds the action synthetic clicks from a plain label, a
 * left click and then a right click.
 */
package selletec.menu.action;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.drawing_tool.ImagePaneTest;
import selletec.image_search.logical.GSQuery;
import selletec.image_search.normal.swingui.ShowQueryAction;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * A click on a search result opens its spread in an editor window, a right click shows it in
 * the workspace window, where a right press on the shown rectangle keeps it as a region.
 */
public class ShowResultTest {

	@Test
	public void opensAndJumpsToAResult() throws Exception {
		ImagePaneTest.start();
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				Spread spread = ImagePaneTest.show("book2", "p001");
				// book1/p001 is shown last, so the workspace holds another spread and the right
				// click must switch it back to book2/p001.
				ImagePaneTest.show("book1", "p001");
				ShowQueryAction action = new ShowQueryAction(new GSQuery(spread, null, new Rectangle(100, 100, 200, 50)));
				JLabel result = new JLabel();

				action.mouseClicked(new MouseEvent(result, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1));
				GSEditor editor = null;
				// Takes the last showing GSEditor in the Frame.getFrames order as the one just
				// opened.
				for (Frame frame : Frame.getFrames()) {
					if (frame instanceof GSEditor && frame.isShowing()) {
						editor = (GSEditor) frame;
					}
				}
				assertSame(spread, editor.getSpread());
				assertEquals("Annotation", editor.getSMLTabbedPane().getTitleAt(1));
				editor.dispose();

				action.mouseClicked(new MouseEvent(result, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON3));
				assertSame(spread, WorkspaceWindow.getInstance().getSpread());
				// The point (150, 120) lies inside the rectangle x 100 to 300, y 100 to 150, so
				// the right press keeps exactly one region.
				ImagePaneTest.mouse(MouseEvent.MOUSE_PRESSED, 150, 120, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK, 1);
				assertEquals(1, spread.getRegions().size());
			}
		});
	}
}
