/*
 * Spread 0 is selected first, then editors are opened from the menu. The compact editor reports
 * type 1 and the full editor type 0. The full editor is switched to compact and back through its
 * tool bar button, and a typed character is followed into the spread's note and the workspace's
 * tool bar.
 */
package selletec.smleditor.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.swingui.WorkspaceTextsTest;
import selletec.swingui.WorkspaceWindow;

/**
 * The editor windows of the selected spread, from the workspace window's Editor menu.
 */
public class GSEditorTest {

	/**
	 * Must run on the event thread. It returns the last showing GSEditor in frame order, or null
	 * if none shows.
	 */
	private static GSEditor open(String item) {
		GSTestSupport.clickMenu(WorkspaceWindow.getInstance(), "Editor", item);
		GSEditor last = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof GSEditor && frame.isShowing()) {
				last = (GSEditor) frame;
			}
		}
		return last;
	}

	@Test
	public void fullAndCompactEditor() throws Exception {
		GSTestSupport.setUp();
		WorkspaceTextsTest.select(0);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				GSEditor compact = open("New Compact Editor");
				assertEquals(1, compact.getEditorType());
				compact.dispose();

				GSEditor editor = open("New Editor");
				assertEquals(0, editor.getEditorType());
				assertTrue(editor.getSpreadCanvas().isShowing());
				assertEquals("Annotation", editor.getSMLTabbedPane().getTitleAt(1));

				// a click makes it compact, Alt+click moves the image pane, a click makes it full again
				JButton button = (JButton) editor.getUtilityToolBar().getComponent(2);
				ActionListener listener = button.getActionListeners()[0];
				listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "", 0));
				// The layout is validated first so that the removed image pane no longer counts as
				// showing.
				editor.validate();
				assertFalse(editor.getSpreadCanvas().isShowing());
				listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "", ActionEvent.ALT_MASK));
				listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "", 0));
				assertEquals(0, editor.getEditorType());
				// The plain click restored type 0; display mode 1 comes from the Alt click in
				// between.
				assertEquals(1, editor.getDisplayMode());

				// what is typed in the window reaches the note; the workspace's unedited tab keeps it
				GSEditorTextPane pane = (GSEditorTextPane) ((JPanel) editor.getSMLTabbedPane().getComponentAt(0)).getComponent(0);
				pane.setCaretPosition(1);
				try {
					pane.insertUnicodeChar("X");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The workspace's tab has not been edited, so saving it must not overwrite the "X"
				// that the editor wrote into the first note.
				WorkspaceWindow.getInstance().tabbedPaneSave();
				assertEquals("X", WorkspaceWindow.getInstance().getSpread().getFirstIDAT().getSource());
				editor.dispose();
			}
		});
		// closed, the editor's text shows in the workspace window
		String text = null;
		// The loop runs off the event thread and waits up to 100 × 50 ms = 5 s for the tool bar to
		// exist and for its body to read "X".
		for (int i = 0; i < 100 && !"X".equals(text); i++) {
			Thread.sleep(50);
			text = WorkspaceWindow.getInstance().getGSEditorToolBar() == null ? null
					: WorkspaceWindow.getInstance().getGSEditorToolBar().getEditorTextPane().getSource("body");
		}
		assertEquals("X", text);
	}
}
