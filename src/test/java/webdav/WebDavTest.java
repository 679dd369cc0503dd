/*
 * Drives the WebDAV menu items of the workspace window against a local server started by a shell
 * script on a free port, answering modal dialogs from background threads that poll the open
 * windows. startServer writes the server address into the settings file, starts the server and
 * shows the window. The tests then click File menu items and read back the server's files under
 * root/gs, its locks through WebDavProcessor, and the text of the last option pane. Name order is
 * fixed because test2 stops the server that test1 needs.
 */
package webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import selletec.GSTestSupport;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;

/**
 * Save to, open from and sync with the project's WebDAV server (webdav-server/server.sh: Debian's apache2 with mod_dav).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WebDavTest {
	static File images, server, gs;
	static int port;
	/**
	 * Written by the answer threads and read by the test thread, hence volatile; null until the
	 * next option pane is seen.
	 */
	static volatile String message;

	@BeforeClass
	public static void startServer() throws Exception {
		images = GSTestSupport.setUp();
		// Port 0 lets the system pick a free port, which is released at once so the server script
		// can bind it.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		File file = new File(System.getProperty("gs.settings"));
		Properties settings = new Properties();
		settings.load(new FileInputStream(file));
		settings.setProperty("webdavServer", "http://127.0.0.1:" + port + "/gs");
		settings.store(new FileOutputStream(file), null);
		// Gives every user search permission on the working directory that holds the server tree.
		images.getParentFile().setExecutable(true, false);
		server = new File(images.getParentFile(), "webdav");
		gs = new File(server, "root/gs");
		server("start", true);
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				WorkspaceWindow.getInstance().setVisible(true);
			}
		});
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server("stop", false);
	}

	@Test(timeout = 60000)
	public void test1SaveOpenLockedSaveBackReadOnlySync() throws Exception {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		// Each answer or choose call starts its poller before menu, so it is already watching when
		// the action's dialog opens.
		answer("OK");
		menu("Save to WebDAV");
		File saved = new File(gs, "workspace.gsx");
		assertTrue(saved.exists());
		// Reads /proc/self/fd, so this check needs Linux; after the save the local workspace file
		// is expected not to be open.
		assertFalse(held(new File(images, "workspace.gsx")));
		assertEquals("workspace.gsx", WebDavProcessor.getInstance().getPropFindInfo("", "workspace.gsx", 0)[0].getDisplayname());

		firstSpread().getFirstIDAT().setSource("local change");
		choose("workspace.gsx");
		menu("Open WebDAV");
		assertFalse("local change".equals(firstSpread().getFirstIDAT().getSource()));
		// Opening is expected to take a lock on the file, and saving back to release it.
		assertEquals(1, locks("workspace.gsx"));
		firstSpread().getFirstIDAT().setSource("saved back");
		menu("Save to WebDAV");
		assertTrue(FileUtils.readFileToString(saved, "UTF-8").contains("saved back"));
		assertEquals(0, locks("workspace.gsx"));

		File other = new File(gs, "other.gsx");
		FileUtils.copyFile(saved, other);
		// A lock under another owner; the Yes answers the prompt this brings on opening, and the
		// following save is expected to report read-only.
		WebDavProcessor.getInstance().lock("", "other.gsx", "another");
		choose("other.gsx");
		answer("Yes");
		menu("Open WebDAV");
		assertEquals("other.gsx", window.getCurrentFile().getName());
		answer("OK");
		menu("Save to WebDAV");
		assertTrue(message, message.contains("read-only"));

		FileUtils.copyFile(new File(images, "book1/p001.png"), new File(gs, "book3/p001.png"));
		FileUtils.writeStringToFile(other, FileUtils.readFileToString(other, "UTF-8").replace("saved back", "by another"), "UTF-8");
		// Pushed two seconds later so the server copy is newer than the local one when the sync
		// compares them.
		other.setLastModified(other.lastModified() + 2000);
		// a sync whose save first is refused stops: the edit is not overwritten
		firstSpread().getFirstIDAT().setSource("mine");
		WorkspaceWindow.setUpdated(true);
		answer("Yes");
		GSTestSupport.answerDialog("OK");
		menu("WebDAV Sync");
		assertEquals("mine", firstSpread().getFirstIDAT().getSource());
		WorkspaceWindow.setUpdated(false);
		answer("OK");
		menu("WebDAV Sync");
		// With nothing unsaved, the sync brings down two files: the new book3 image and the
		// changed other.gsx, as the next two asserts check.
		assertTrue(message, message.startsWith("2 files"));
		assertTrue(new File(images, "book3/p001.png").exists());
		assertEquals("by another", firstSpread().getFirstIDAT().getSource());
	}

	@Test(timeout = 60000)
	public void test2ServerDown() throws Exception {
		server("stop", false);
		answer("OK");
		menu("Open WebDAV");
		assertTrue(message, message.startsWith("Cannot reach the WebDAV server http://127.0.0.1:" + port));
	}

	/**
	 * Runs the script and waits for it to exit, then polls the port every 100 ms for about ten
	 * seconds until it accepts connections when up is true or refuses them when false; on timeout
	 * it returns without failing.
	 */
	static void server(String command, boolean up) throws Exception {
		new ProcessBuilder("sh", "webdav-server/server.sh", command, server.getPath(), "" + port).redirectErrorStream(true)
				.redirectOutput(new File(images.getParentFile(), "server.log")).start().waitFor();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				if (up) {
					return;
				}
			} catch (Exception e) {
				if (!up) {
					return;
				}
			}
			Thread.sleep(100);
		}
	}

	static Spread firstSpread() {
		return SpreadTree.getInstance().getSpreads().get(0);
	}

	static int locks(String name) throws Exception {
		// Counts the locks on the first PROPFIND entry returned for the name.
		return WebDavProcessor.getInstance().getPropFindInfo("", name, 0)[0].getLocks().size();
	}

	/** whether this process has the file open */
	static boolean held(File file) throws Exception {
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	static void menu(final String item) throws Exception {
		GSTestSupport.onEDT(new Runnable() {
			public void run() {
				GSTestSupport.clickMenu(WorkspaceWindow.getInstance(), "File", item);
			}
		});
	}

	/** Selects the file in the next WebDavChooser and opens it. */
	static void choose(final String name) {
		// Polls for about ten seconds. Selecting the entry and opening run on the event thread; if
		// no entry matches, open is still called with the current selection.
		new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (final Window window : Window.getWindows()) {
						if (window instanceof WebDavChooser && window.isShowing()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									WebDavChooser chooser = (WebDavChooser) window;
									for (int j = 0; j < chooser.list.getModel().getSize(); j++) {
										if (name.equals(chooser.list.getModel().getElementAt(j).toString())) {
											chooser.list.setSelectedIndex(j);
										}
									}
									chooser.open();
								}
							});
							return;
						}
					}
					WebDavTest.sleep();
				}
			}
		}.start();
	}

	/** Keeps the message of the next option pane and presses the button. */
	static void answer(final String button) {
		// Cleared first so a message from an earlier dialog cannot satisfy the next assertion.
		message = null;
		new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
								&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
							message = "" + ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
							GSTestSupport.answerDialog(button);
							return;
						}
					}
					WebDavTest.sleep();
				}
			}
		}.start();
	}

	static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
	}
}
