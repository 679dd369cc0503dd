package selletec.spread_selection;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import selletec.GSTestSupport;
import selletec.logical.Spread;
import selletec.logical.SpreadSelectionListManager;

/**
 * The scope panel of the search dialog: a selection list is saved under a name, read back into a
 * new panel, and selects the spreads of those numbers.
 */
public class SpreadSelectionTest {
	/** the text that the last input dialog showed before typeInDialog typed into it */
	static volatile String shown;

	@Test
	public void savedListIsKeptAndSelectsItsSpreads() throws Exception {
		GSTestSupport.setUp();
		final SetScopePanel[] panel = new SetScopePanel[1];
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				panel[0] = new SetScopePanel();
				button(panel[0], "Spread Selection List").doClick();
				panel[0].getPageSelectField().setText("1-2");
			}
		});
		// Starts the typing thread before the Save click, because the input dialog blocks the
		// event-thread call until it is closed.
		typeInDialog("a12");
		save(panel[0]);
		assertEquals("1-2", SpreadSelectionListManager.getInstance().getSpreadSelectionListString("a12"));
		// a cancelled Save keeps the last name as the next one's default
		GSTestSupport.answerDialog("Cancel");
		save(panel[0]);
		typeInDialog("a12");
		save(panel[0]);
		assertEquals("a12", shown);

		// Answers the name dialog opened by Read.
		typeInDialog("a12");
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				panel[0] = new SetScopePanel();
				button(panel[0], "Spread Selection List").doClick();
				// The field is cleared so only Read can fill it back with "1-2".
				panel[0].getPageSelectField().setText("");
				button(panel[0], "Read").doClick();
			}
		});
		assertEquals("1-2", panel[0].getPageSelectField().getText());
		List<Spread> spreads = panel[0].getSpreadsToSearch();
		assertEquals(2, spreads.size());
		// The numbers are page view indices, so "1-2" selects book1 p002 and p003.
		assertEquals("1: p002", spreads.get(0).getPageViewIndex() + ": " + spreads.get(0).getName());
		assertEquals("2: p003", spreads.get(1).getPageViewIndex() + ": " + spreads.get(1).getName());
	}

	/** Types the text into the next input dialog and presses OK, from another thread. */
	private static void typeInDialog(final String text) {
		new Thread() {
			public void run() {
				// Polls every 50 ms for up to 200 rounds, about 10 s.
				for (int i = 0; i < 200; i++) {
					for (final Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							try {
								GSTestSupport.onEDT(new Runnable() {
									public void run() {
										// Records the field's text before overwriting it. shown is
										// volatile because it is written on the event thread and
										// read by the test thread.
										shown = ((JTextField) GSTestSupport.find(window, JTextField.class, null)).getText();
										((JTextField) GSTestSupport.find(window, JTextField.class, null)).setText(text);
										((AbstractButton) GSTestSupport.find(window, AbstractButton.class, "OK")).doClick();
									}
								});
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
							// Answers only the first showing dialog, then the thread ends.
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// An interrupt ends the polling without answering.
						return;
					}
				}
			}
		}.start();
	}

	private static void save(final SetScopePanel panel) throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				button(panel, "Save").doClick();
			}
		});
	}

	private static AbstractButton button(Container container, String text) {
		return (AbstractButton) GSTestSupport.find(container, AbstractButton.class, text);
	}
}
