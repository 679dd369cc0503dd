/*
 * One window per program, reached through getInstance. The shared spread tree sits on the left,
 * and the chosen spread's canvas sits on the right above three text tabs. Choosing a spread in the
 * tree calls showSpread, which writes the old texts back before building the new view; saveAll and
 * export also write the texts back first. The static updated flag marks unsaved changes and shows
 * as a star in the title. A workspace file is an XML document whose root holds the spread tree,
 * the selection lists and the repository, and open reads it back.
 */
package selletec.swingui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.GSVersion;
import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.SpreadSelectionListManager;
import selletec.logical.SpreadTree;
import selletec.current_text_search.SearchDialogManager;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.logical.Sheet;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.spread_selection.GUIReadSpreadSelectionListAction;
import selletec.spread_selection.GUISaveSpreadSelectionListAction;
import selletec.spread_selection.GUIShowSpreadSelectionListsAction;
import selletec.spread_selection.SpreadSelectionTree;
import selletec.swingui.toolbar.ConnectionToolBar;
import selletec.swingui.toolbar.DefaultToolBar;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.swingui.toolbar.SearchToolBar;
import selletec.swingui.toolbar.UtilityToolBar;
import selletec.swingui.toolbar.action.GSFileFilter;
import selletec.swingui.toolbar.action.NewCompactEditorAction;
import selletec.swingui.toolbar.action.NewEditorAction;
import selletec.swingui.toolbar.action.OpenActionListener;
import selletec.swingui.toolbar.action.OpenGSLineSegmentEditorAction;
import selletec.swingui.toolbar.action.SaveActionListener;
import selletec.swingui.toolbar.action.TextExportActionListener;
import selletec.swingui.toolbar.action.WebDavSyncActionListener;
import webdav.WebDavListenerAction;

import landevan.swingui.EditorFrame;
import landevan.swingui.toolbar.EditorToolBar;
import landevan.swingui.wysiwyg.WysiwygPanel;

/**
 * ワークスペースウィンドウ．スプレッドツリーと，ツリーで選択されたスプレッドを表示し，
 * ワークスペースを GS ファイル (.gsx) に保存・復元する．
 */
@SuppressWarnings("serial")
public class WorkspaceWindow extends AbstractGSWindow implements EditorFrame {

	/**
	 * Made on the first getInstance call; setUpdated works before then without touching a title.
	 */
	private static WorkspaceWindow singleton;
	/**
	 * Static, so setUpdated can be called with no window reference at hand.
	 */
	private static boolean updated = false;

	private SpreadTree spreadTree;
	/**
	 * The spread shown, or null; only showSpread sets it.
	 */
	private Spread spread;
	/**
	 * The file last opened or saved. It is null until then, and saveAll() then asks for one.
	 */
	private File currentFile;
	private JPanel toolBarPanel;
	private JPanel workPanel;
	/** the three texts of the spread, under their tool bar */
	private JPanel notePanel = new JPanel(new BorderLayout());
	/**
	 * Holds one WysiwygPanel tab per note of the shown spread, or none.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Kept so setEditorToolBar can take the previous bar off notePanel.
	 */
	private EditorToolBar editorToolBar;
	/**
	 * Replaced on each showSpread, and cleared before it is dropped.
	 */
	private SpreadCanvas spreadCanvas;
	private ImageToolBar imageToolBar;
	/** 0: last saved to a local file, 1: last saved to WebDAV */
	private int lastsave = 0;
	/**
	 * The modifier state of the last key event seen anywhere in the program.
	 */
	private boolean alt, ctrl, shift;

	public static WorkspaceWindow getInstance() {
		if (singleton == null) {
			singleton = new WorkspaceWindow();
		}
		return singleton;
	}

	private WorkspaceWindow() {
		super("Workspace");
		spreadTree = SpreadTree.getInstance();
		// Selecting a folder leaves the current spread shown.
		spreadTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object obj = spreadTree.getSelectedNode().getUserObject();
				if (obj instanceof Spread) {
					showSpread((Spread) obj);
				}
			}
		});
		// 修飾キーの状態はプログラム全体で一つ
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
			// Runs for every key event in the program, whichever window has focus.
			public boolean dispatchKeyEvent(KeyEvent e) {
				alt = e.isAltDown();
				ctrl = e.isControlDown();
				shift = e.isShiftDown();
				// Returning false lets the event go on to its target as usual.
				return false;
			}
		});

		toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolBarPanel.add(new DefaultToolBar());
		workPanel = new JPanel(new BorderLayout());
		imageToolBar = new ImageToolBar(this);
		toolBarPanel.add(imageToolBar);
		toolBarPanel.add(new UtilityToolBar(this, true));
		toolBarPanel.add(new ConnectionToolBar(this));
		toolBarPanel.add(new SearchToolBar(this));
		// The tree is on the left at 250 pixels and the work panel on the right; showSpread later
		// puts the canvas in the work panel's center, above notePanel.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(spreadTree), workPanel);
		splitPane.setDividerLocation(250);
		notePanel.add(tabbedPane, BorderLayout.CENTER);
		// A width of 0 leaves the width to the layout; the height keeps the text area at 380
		// pixels under the canvas.
		notePanel.setPreferredSize(new java.awt.Dimension(0, 380));
		workPanel.add(notePanel, BorderLayout.SOUTH);
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		setJMenuBar(createMenuBar());

		// Closing goes through exit(), which can refuse, so the frame must not close by itself.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(1200, 800);
		updateTitle();
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		addItem(file, "Open GS File", new OpenActionListener(0));
		addItem(file, "Save GS File", new SaveActionListener(0));
		addItem(file, "Open WebDAV", new OpenActionListener(1));
		addItem(file, "Save to WebDAV", new SaveActionListener(1));
		addItem(file, "WebDAV Sync", new WebDavSyncActionListener());
		file.addSeparator();
		addItem(file, "Export Text", new TextExportActionListener());
		file.addSeparator();
		addItem(file, "Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		menuBar.add(file);

		JMenu tree = new JMenu("Tree");
		addItem(tree, "New Folder...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = JOptionPane.showInputDialog(WorkspaceWindow.this, "New folder name");
				// A cancelled dialog gives null. The workspace counts as changed only when a
				// folder was made.
				if (name != null && spreadTree.makeNewSpreadDirectory(getDirectoryNode(), name) != null) {
					setUpdated(true);
				}
			}
		});
		addItem(tree, "Import Images...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode node = getDirectoryNode();
				// The chooser opens in the chosen folder's directory on disk.
				JFileChooser chooser = new JFileChooser(getDirectoryFile(node));
				chooser.setMultiSelectionEnabled(true);
				if (chooser.showOpenDialog(WorkspaceWindow.this) == JFileChooser.APPROVE_OPTION) {
					for (File file : chooser.getSelectedFiles()) {
						spreadTree.addImage(node, file);
					}
					setUpdated(true);
				}
			}
		});
		addItem(tree, "Import Folder...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultMutableTreeNode node = getDirectoryNode();
				JFileChooser chooser = new JFileChooser(getDirectoryFile(node));
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(WorkspaceWindow.this) == JFileChooser.APPROVE_OPTION) {
					File dir = chooser.getSelectedFile();
					// Passes the folder's parent directory and its name separately.
					spreadTree.addDir(node, dir.getParentFile(), dir.getName());
					setUpdated(true);
				}
			}
		});
		addItem(tree, "Delete", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (spreadTree.getSelectionCount() > 0) {
					spreadTree.removeSelectedItems();
					// If the shown spread went with the removed items, the view is cleared so the
					// panes no longer edit it.
					if (spread != null && !spreadTree.getSpreads().contains(spread)) {
						showSpread(null);
					}
				}
			}
		});
		addItem(tree, "Sort by Name", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				spreadTree.sortSelectedItemsByName();
			}
		});
		addItem(tree, "Spread Selection...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new tree for each window, copied from the spread tree as it stands now.
				SpreadSelectionTree selectionTree = new SpreadSelectionTree();
				JButton read = new JButton("Read");
				read.addActionListener(new GUIReadSpreadSelectionListAction(selectionTree));
				JButton save = new JButton("Save");
				save.addActionListener(new GUISaveSpreadSelectionListAction(selectionTree));
				JButton show = new JButton("Show");
				// The Show action is given its own button; SpreadSelectionListsInTable enables a
				// given button again when it closes.
				show.addActionListener(new GUIShowSpreadSelectionListsAction(show));
				JPanel buttons = new JPanel();
				buttons.add(read);
				buttons.add(save);
				buttons.add(show);
				JFrame frame = new JFrame("Spread Selection");
				frame.getContentPane().add(new JScrollPane(selectionTree), BorderLayout.CENTER);
				frame.getContentPane().add(buttons, BorderLayout.SOUTH);
				frame.setSize(300, 500);
				frame.setVisible(true);
			}
		});
		menuBar.add(tree);

		JMenu sheet = new JMenu("Sheet");
		addItem(sheet, "New Sheet...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (spread != null) {
					// The new sheet from makeSheet becomes the current one. sheetChanged then
					// marks the workspace changed, which also refreshes the title with the sheet
					// name.
					spread._selectSheet(spread.makeSheet());
					sheetChanged();
				}
			}
		});
		addItem(sheet, "Next Sheet", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (spread != null) {
					spread.roundSheet();
					sheetChanged();
				}
			}
		});
		sheet.addSeparator();
		String[] shows = { "Show All Regions", "Show Protected Regions", "Show No Regions" };
		// Kept in step with shows: menu item i applies values[i].
		final int[] values = { Sheet.SHOW_ALL_REGIONS, Sheet.SHOW_PROTECTED_REGIONS, Sheet.SHOW_NO_REGIONS };
		for (int i = 0; i < shows.length; i++) {
			// Copied into a final local on each pass, so each listener keeps its own value.
			final int value = values[i];
			addItem(sheet, shows[i], new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (spread != null) {
						spread.changeShowRegion(value);
						sheetChanged();
					}
				}
			});
		}
		menuBar.add(sheet);

		JMenu editor = new JMenu("Editor");
		addItem(editor, "New Editor", new NewEditorAction());
		addItem(editor, "New Compact Editor", new NewCompactEditorAction());
		addItem(editor, "Line Segment Editor", new OpenGSLineSegmentEditorAction());
		menuBar.add(editor);
		return menuBar;
	}

	private static JMenuItem addItem(JMenu menu, String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/**
	 * The selected directory node, or the directory of the selected spread.
	 */
	private DefaultMutableTreeNode getDirectoryNode() {
		// Expects a node to be selected.
		DefaultMutableTreeNode node = spreadTree.getSelectedNode();
		if (node.getUserObject() instanceof Spread) {
			// A spread's parent node is taken as its folder.
			node = (DefaultMutableTreeNode) node.getParent();
		}
		return node;
	}

	private File getDirectoryFile(DefaultMutableTreeNode node) {
		// Expects the node to hold a SpreadDirectory.
		return ((SpreadDirectory) node.getUserObject()).getFile();
	}

	/**
	 * Shows the spread in the window; null shows none.
	 */
	public void showSpread(Spread spread) {
		// Must come before removeAll: the old panes' texts are written back to their notes first,
		// or edits in them would be lost.
		tabbedPaneSave();
		tabbedPane.removeAll();
		// The old text's tool bar goes with its tabs.
		setEditorToolBar(null);
		if (spread != null) {
			tabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getFirstIDAT())));
			tabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getSecondIDAT())));
			tabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getThirdIDAT())));
			// Names the three tabs after the spread's note names.
			IDATNameInGSTabbedPaneManager.registorGSEditorTabbedPane(tabbedPane);
		}
		if (spreadCanvas != null) {
			workPanel.remove(spreadCanvas);
			// The old canvas is cleared and detached before the new one goes in CENTER.
			spreadCanvas.clear();
			spreadCanvas = null;
		}
		// Set before updateTitle, which reads it for the spread's name and sheet.
		this.spread = spread;
		if (spread != null) {
			spreadCanvas = new SpreadCanvas(spread);
			workPanel.add(spreadCanvas, BorderLayout.CENTER);
		}
		workPanel.revalidate();
		workPanel.repaint();
		updateTitle();
	}

	public SpreadCanvas getSpreadCanvas() {
		return spreadCanvas;
	}

	public ImageToolBar getImageToolBar() {
		return imageToolBar;
	}

	private void sheetChanged() {
		setUpdated(true);
		repaint();
	}

	public Spread getSpread() {
		return spread;
	}

	/**
	 * Writes the texts of the tabs, and those of the open editor windows, back to the notes of
	 * their spreads.
	 */
	public void tabbedPaneSave() {
		// Each tab is expected to be a JPanel whose first child is the GSEditorTextPane; save
		// writes that pane's text back to its note.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			((GSEditorTextPane) ((JPanel) tabbedPane.getComponentAt(i)).getComponent(0)).save();
		}
		for (Frame frame : Frame.getFrames()) {
			// Frame.getFrames also lists disposed frames, and isDisplayable leaves those out.
			if (frame instanceof GSEditor && frame.isDisplayable()) {
				((GSEditor) frame).tabbedPaneSave();
			}
		}
	}

	/**
	 * The tool bar of the text shown (null: none).
	 */
	public void setEditorToolBar(JToolBar toolBar) {
		if (editorToolBar != null) {
			notePanel.remove(editorToolBar);
		}
		// The argument must be an EditorToolBar or null, or the cast fails.
		editorToolBar = (EditorToolBar) toolBar;
		if (editorToolBar != null) {
			notePanel.add(editorToolBar, BorderLayout.NORTH);
		}
		// The search dialogs are told of the current bar, null included.
		SearchDialogManager.setGSEditorToolBar(editorToolBar);
		notePanel.revalidate();
		notePanel.repaint();
	}

	public EditorToolBar getGSEditorToolBar() {
		return editorToolBar;
	}

	public static boolean isUpdated() {
		return updated;
	}

	public static void setUpdated(boolean updated) {
		// If getInstance has not made the window yet, only the flag changes.
		WorkspaceWindow.updated = updated;
		if (singleton != null) {
			singleton.updateTitle();
		}
	}

	private void updateTitle() {
		// For example, file a.gsx with spread p1 on sheet s2 and unsaved changes gives "Workspace
		// - a.gsx - p1 [s2] *".
		String title = "Workspace - " + (currentFile == null ? "untitled" : currentFile.getName());
		if (spread != null) {
			title += " - " + spread.getViewName() + " [" + spread.getCurrentSheet().getSheetName() + "]";
		}
		setTitle(updated ? title + " *" : title);
	}

	/**
	 * Called after the spreads of the tree are moved, which renumbers them.
	 */
	public void updateMoveToolBar() {
		updateTitle();
		repaint();
	}

	public boolean isAlt() {
		return alt;
	}

	public boolean isCtrl() {
		return ctrl;
	}

	public boolean isShift() {
		return shift;
	}

	public boolean onlyOneOfAltCtrlShiftIsPressed() {
		// Counts the pressed keys: Alt alone gives 1 and true, while Alt with Ctrl gives 2 and
		// false.
		return (alt ? 1 : 0) + (ctrl ? 1 : 0) + (shift ? 1 : 0) == 1;
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public int getLastsave() {
		return lastsave;
	}

	public void setLastsave(int lastsave) {
		this.lastsave = lastsave;
	}

	/**
	 * Releases the WebDAV lock the workspace holds, if any.
	 */
	public void unlock() {
		WebDavListenerAction.unlock();
	}

	/**
	 * Reads a GS file into the workspace.
	 */
	public boolean open(File file) {
		try {
			// A failure here, in parsing or in any restore, ends in the message and false.
			// currentFile and the flag change only after all three restores have returned.
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			Element root = document.getDocumentElement();
			// Only the first spreadTree element is read.
			spreadTree.restore((Element) root.getElementsByTagName("spreadTree").item(0));
			SpreadSelectionListManager.getInstance().restore(root);
			GS_RWRepository.getInstance().restore(root);
			currentFile = file;
			// Clears the view, so no spread is shown after opening.
			showSpread(null);
			// The workspace now matches the file just read, so the title has no star.
			setUpdated(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Cannot open " + file + ": " + e);
			return false;
		}
	}

	/**
	 * Saves to the current file, asking for one when there is none.
	 */
	public boolean saveAll() {
		if (currentFile == null) {
			JFileChooser chooser = new JFileChooser(".");
			chooser.setFileFilter(new GSFileFilter());
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			File file = chooser.getSelectedFile();
			// A name the filter rejects gets the extension: "work" is saved as "work.gsx".
			if (!new GSFileFilter().accept(file)) {
				file = new File(file.getPath() + ".gsx");
			}
			// Returns false when the user cancels, and exit() then keeps the window open.
			return saveAll(file);
		}
		return saveAll(currentFile);
	}

	public boolean saveAll(File file) {
		// Texts edited in the tabs and in editor windows reach their notes before the tree is
		// written.
		tabbedPaneSave();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("gsWorkspace");
			// open() reads this root back, and each part writes its own children under it.
			root.setAttribute("version", GSVersion.getVersion());
			document.appendChild(root);
			spreadTree.save(document, root);
			SpreadSelectionListManager.getInstance().save(document, root);
			GS_RWRepository.getInstance().save(document, root);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(file));
			// The file becomes current and the star goes only after the write has succeeded.
			currentFile = file;
			setUpdated(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Cannot save " + file + ": " + e);
			return false;
		}
	}

	/**
	 * Writes the texts of all spreads to a file the user chooses.
	 */
	public void export() {
		// The notes get the tabs' texts first, so the export holds the latest edits.
		tabbedPaneSave();
		JFileChooser chooser = new JFileChooser(".");
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			// Written as UTF-8, and closed in finally even when export throws.
			Writer writer = new OutputStreamWriter(new FileOutputStream(chooser.getSelectedFile()), "UTF-8");
			try {
				spreadTree.export(writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot export: " + e);
		}
	}

	private void exit() {
		if (updated) {
			// Yes saves, and a cancelled or failed save keeps the window open; No quits without
			// saving; Cancel, or closing the dialog, keeps the window open.
			int answer = JOptionPane.showConfirmDialog(this, "Save the edited contents?");
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION
					|| (answer == JOptionPane.YES_OPTION && !saveAll())) {
				return;
			}
		}
		// The WebDAV lock is given up before the program ends.
		unlock();
		System.exit(0);
	}
}
