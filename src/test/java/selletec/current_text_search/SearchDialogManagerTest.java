/*
 * Checks Replace All of the find and replace dialog opened by the editor tool bar's Search button.
 * Its static helpers, which other tests reuse, walk Swing containers depth first to find buttons
 * and text fields.
 */
package selletec.current_text_search;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.swingui.WorkspaceTextsTest;
import selletec.swingui.WorkspaceWindow;

import landevan.swingui.EditorTextPane;

/**
 * Find and replace in the current text through the search button of the editor tool bar.
 */
public class SearchDialogManagerTest {

	/** The components of the type in the container, in order. */
	public static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		// A match is added before its own children, so nested components follow their parent in
		// the list.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				find((Container) component, type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first button whose text equals the text, or null; text must not be null.
	 */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	@Test
	public void replaceAll() throws Exception {
		GSTestSupport.setUp();
		final EditorTextPane pane = WorkspaceTextsTest.select(0);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				pane.getGSHTMLEditorTextPane().setText("one two one");
				button(WorkspaceWindow.getInstance().getGSEditorToolBar(), "Search").doClick();
				// The dialog is recognised as a showing window with a Replace All button; if none
				// is found, nothing is replaced and only the final assertion fails.
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && button(window, "Replace All") != null) {
						List<JTextField> fields = find(window, JTextField.class, new ArrayList<JTextField>());
						// The first field met depth first is taken as the search text, the second
						// as the replacement.
						fields.get(0).setText("one");
						fields.get(1).setText("three");
						button(window, "Replace All").doClick();
					}
				}
			}
		});
		assertEquals("three two three", pane.getSource("body"));
	}
}
