/*
 * Drives the editor tool bar's Markup, Remove Tag, Undo and Redo buttons against the first
 * workspace text and checks the body source the pane reports. Each test starts from a fresh copy
 * of the example folder and does its Swing work inside onEDT blocks. Strings are stored in a
 * result array on the event thread and asserted afterwards on the test thread. answerDialog is
 * armed before each block that clicks Markup, so a dialog shown by that click is answered from
 * another thread and the block can finish.
 */
package landevan.swingui.toolbar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.current_text_search.SearchDialogManagerTest;
import selletec.swingui.WorkspaceTextsTest;
import selletec.swingui.WorkspaceWindow;

import landevan.swingui.EditorTextPane;

/**
 * The markup, remove tag and undo buttons of the editor tool bar of the workspace window.
 */
public class EditorToolBarTest {

	/**
	 * Clicks the first button, depth first, of the tool bar whose text equals the given text; a
	 * missing button yields null and so a NullPointerException.
	 */
	private static void click(String text) {
		SearchDialogManagerTest.button(WorkspaceWindow.getInstance().getGSEditorToolBar(), text).doClick();
	}

	@Test
	public void markupAndRemoveTag() throws Exception {
		GSTestSupport.setUp();
		final EditorTextPane pane = WorkspaceTextsTest.select(0);
		// Index 3 holds the selected text, 0 the source after Markup, 1 after the first Remove Tag
		// and 2 after the second.
		final String[] result = new String[4];
		GSTestSupport.answerDialog("OK");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				pane.getGSHTMLEditorTextPane().setText("one <b>two</b>");
				// The assertion on result[3] confirms that offsets 5 to 8 select just the word two
				// of the rendered text, where tags take no positions.
				pane.getGSHTMLEditorTextPane().select(5, 8);
				result[3] = pane.getGSHTMLEditorTextPane().getSelectedText();
				click("Markup");
				result[0] = pane.getSource("body");
				// only the word, as a user selects it: the tag goes whole
				pane.getGSHTMLEditorTextPane().select(6, 9);
				click("Remove Tag");
				result[1] = pane.getSource("body");
			}
		});
		assertEquals("two", result[3]);
		assertEquals("one <person><b>two</b></person>", result[0]);
		assertEquals("one two", result[1]);
		// a range over one end of the tag removes its other end too
		GSTestSupport.answerDialog("OK");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				pane.getGSHTMLEditorTextPane().select(5, 8);
				click("Markup");
				// This range does not match the bounds of the marked word, so it covers only one
				// end of the new tag.
				pane.getGSHTMLEditorTextPane().select(7, 10);
				click("Remove Tag");
				result[2] = pane.getSource("body");
			}
		});
		assertEquals("one two", result[2]);
	}

	@Test
	public void undoAndRedoAcrossTheSourceView() throws Exception {
		GSTestSupport.setUp();
		final EditorTextPane pane = WorkspaceTextsTest.select(0);
		final String[] result = new String[4];
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				result[2] = pane.getSource("body");
				try {
					pane.insertUnicodeChar("X");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				result[3] = pane.getSource("body");
				// Switching to source mode and back between the edit and the undo is the case
				// under test: the undo history must survive it.
				pane.setSourceMode(true);
				pane.setSourceMode(false);
				// Two Undo and two Redo clicks are made; the assertions only require the end
				// states to equal the text before and after the insert.
				click("Undo");
				click("Undo");
				result[0] = pane.getSource("body");
				click("Redo");
				click("Redo");
				result[1] = pane.getSource("body");
			}
		});
		assertEquals(result[2], result[0]);
		assertEquals(result[3], result[1]);
	}
}
