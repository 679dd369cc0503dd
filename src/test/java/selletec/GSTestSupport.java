package selletec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Shared by the tests: a copy of the example folder with its own settings file, and the means to
 * run on the event thread and to answer a modal dialog.
 */
public class GSTestSupport {

	/**
	 * Copies example/images to a new temporary folder and points the settings at it. Call before
	 * anything reads Preference. Returns the copied image folder.
	 */
	public static File setUp() throws IOException {
		// Each call makes a new folder, so the tests never write into example/images.
		File dir = Files.createTempDirectory("gs").toFile();
		File images = new File(dir, "images");
		// as a clean clone has it: without the DSC files that the search engine stand-in makes
		FileUtils.copyDirectory(new File("example/images"), images, new FileFilter() {
			public boolean accept(File file) {
				return !file.getName().endsWith(".dsc");
			}
		});
		Properties settings = new Properties();
		// The base settings file and example/images are read relative to the working directory, so
		// the tests must run from the project root.
		FileInputStream in = new FileInputStream("settings.properties");
		settings.load(in);
		in.close();
		settings.setProperty("imageFolder", images.getPath() + "/");
		// DSC files go to the copied image folder as well.
		settings.setProperty("dscFolder", images.getPath() + "/");
		settings.setProperty("imageSearchAssignList", new File(dir, "assignlist").getPath());
		File file = new File(dir, "settings.properties");
		FileOutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		// Setting this after Preference has been read has no effect on the running program.
		System.setProperty("gs.settings", file.getPath());
		return images;
	}

	public static void onEDT(Runnable runnable) throws Exception {
		// Blocks until the runnable ends, and must not be called from the event thread. An
		// assertion failing inside comes back as an InvocationTargetException and fails the test.
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Chooses the item of the window's menu bar, as the user would.
	 */
	public static void clickMenu(JFrame frame, String menuText, String itemText) {
		JMenuBar menuBar = frame.getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu(i);
			// Only the menu with menuText is searched. getItem gives null for separators.
			for (int j = 0; menuText.equals(menu.getText()) && j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && itemText.equals(menu.getItem(j).getText())) {
					menu.getItem(j).doClick();
					return;
				}
			}
		}
		throw new IllegalArgumentException(menuText + " > " + itemText);
	}

	/**
	 * Presses the button with this text in the next dialog that shows, from another thread, so
	 * that the caller can open a modal dialog.
	 */
	public static void answerDialog(final String buttonText) {
		answer(AbstractButton.class, buttonText, null);
	}

	/**
	 * Chooses the file in the next file chooser that shows.
	 */
	public static void answerFileChooser(File file) {
		answer(JFileChooser.class, null, file);
	}

	private static void answer(final Class<?> type, final String buttonText, final File file) {
		// This runs on its own thread because the caller's event-thread block stays stuck in the
		// modal dialog until the dialog is answered.
		new Thread() {
			public void run() {
				// It polls 200 times at 50 ms, about ten seconds, then gives up without failing.
				for (int i = 0; i < 200; i++) {
					for (final Window window : Window.getWindows()) {
						final Component component = window instanceof JDialog && window.isShowing()
								? find(window, type, buttonText) : null;
						if (component != null) {
							// The press runs on the event thread, which the open modal dialog
							// keeps pumping.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (file == null) {
										((AbstractButton) component).doClick();
									} else {
										((JFileChooser) component).setSelectedFile(file);
										((JFileChooser) component).approveSelection();
									}
								}
							});
							// answered once the dialog has gone
							for (int j = 0; j < 20 && window.isShowing(); j++) {
								pause();
							}
							if (!window.isShowing()) {
								// Each call answers one dialog and then ends.
								return;
							}
						}
					}
					pause();
				}
			}
		}.start();
	}

	private static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The first match, depth first. A text may be given only with a button type, since the match
	 * casts to AbstractButton.
	 */
	public static Component find(Container container, Class<?> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)
					&& (text == null || text.equals(((AbstractButton) component).getText()))) {
				return component;
			}
			if (component instanceof Container) {
				Component found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
