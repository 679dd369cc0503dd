package selletec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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
		File dir = Files.createTempDirectory("gs").toFile();
		File images = new File(dir, "images");
		FileUtils.copyDirectory(new File("example/images"), images);
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream("settings.properties");
		settings.load(in);
		in.close();
		settings.setProperty("imageFolder", images.getPath() + "/");
		settings.setProperty("dscFolder", images.getPath() + "/");
		settings.setProperty("imageSearchAssignList", new File(dir, "assignlist").getPath());
		File file = new File(dir, "settings.properties");
		FileOutputStream out = new FileOutputStream(file);
		settings.store(out, null);
		out.close();
		System.setProperty("gs.settings", file.getPath());
		return images;
	}

	public static void onEDT(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Presses the button with this text in the next dialog that shows, from another thread, so
	 * that the caller can open a modal dialog.
	 */
	public static void answerDialog(final String buttonText) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							final AbstractButton button = findButton(window, buttonText);
							if (button != null) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										button.doClick();
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	private static AbstractButton findButton(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				return (AbstractButton) component;
			}
			if (component instanceof Container) {
				AbstractButton button = findButton((Container) component, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
