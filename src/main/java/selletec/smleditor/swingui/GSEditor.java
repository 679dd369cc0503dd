package selletec.smleditor.swingui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import selletec.drawing_tool.SpreadCanvas;
import selletec.current_text_search.SearchDialogManager;
import selletec.logical.Spread;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.IDATNameInGSTabbedPaneManager;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.ConnectionToolBar;
import selletec.swingui.toolbar.UtilityToolBar;

import landevan.swingui.EditorFrame;
import landevan.swingui.toolbar.EditorToolBar;
import landevan.swingui.wysiwyg.WysiwygPanel;

/**
 * The editor window of one spread: its image in a spread canvas and its notes. Editor type 0 is
 * the full editor, which shows the image pane on the side the display mode names (0 top, 1
 * bottom, 2 left, 3 right); type 1 is the compact editor, which shows the notes only.
 */
@SuppressWarnings("serial")
public class GSEditor extends AbstractGSWindow implements EditorFrame {
	private Spread spread;
	private SpreadCanvas spreadCanvas;
	private UtilityToolBar utilityToolBar;
	private JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	/** the three notes of the spread */
	private JPanel notePanel = new JPanel(new BorderLayout());
	private JTabbedPane smlTabbedPane = new JTabbedPane();
	private JToolBar editorToolBar;
	private int editorType;
	private int displayMode = 0;

	public GSEditor(Spread spread, int editorType) {
		super(spread.getViewName());
		this.spread = spread;
		this.editorType = editorType;
		spreadCanvas = new SpreadCanvas(spread, this);
		utilityToolBar = new UtilityToolBar(this, false);
		toolBarPanel.add(utilityToolBar);
		toolBarPanel.add(new ConnectionToolBar(this));
		// The tabs hold the first, second and third IDAT in that order.
		smlTabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getFirstIDAT())));
		smlTabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getSecondIDAT())));
		smlTabbedPane.add(new WysiwygPanel(this, new GSEditorTextPane(spread.getThirdIDAT())));
		IDATNameInGSTabbedPaneManager.registorGSEditorTabbedPane(smlTabbedPane);
		notePanel.add(smlTabbedPane, BorderLayout.CENTER);
		// Disposing rather than hiding makes windowClosed below fire.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// The tabs are saved first, so the workspace window reads the edited notes when it
				// shows the spread again.
				tabbedPaneSave();
				// the workspace window shows the notes again as they are now
				if (WorkspaceWindow.getInstance().getSpread() == GSEditor.this.spread) {
					// Only a workspace that shows this very spread object is refreshed.
					WorkspaceWindow.getInstance().showSpread(GSEditor.this.spread);
				}
			}
		});
		setSize(900, 700);
		updateGUI();
	}

	/**
	 * A full editor on the spread that shows the rectangle of its image in the middle.
	 */
	public GSEditor(Spread spread, final Rectangle2D rect) {
		this(spread, 0);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// The casts truncate, so a centre of 10.7 becomes 10. The move waits until the
				// window is opened instead of happening during construction.
				spreadCanvas.getImageLabel().moveTo(new Point((int) rect.getCenterX(), (int) rect.getCenterY()));
			}
		});
	}

	public JTabbedPane getSMLTabbedPane() {
		return smlTabbedPane;
	}

	/**
	 * Writes the texts of the tabs back to the notes of the spread.
	 */
	public void tabbedPaneSave() {
		// Each tab must be a JPanel whose first child is a GSEditorTextPane, or the casts below
		// throw.
		for (int i = 0; i < smlTabbedPane.getTabCount(); i++) {
			((GSEditorTextPane) ((JPanel) smlTabbedPane.getComponentAt(i)).getComponent(0)).save();
		}
	}

	/**
	 * The tool bar of the text shown, above the tabs.
	 */
	public void setEditorToolBar(JToolBar toolBar) {
		// The previous bar is removed, so only one bar sits above the tabs.
		if (editorToolBar != null) {
			notePanel.remove(editorToolBar);
		}
		editorToolBar = toolBar;
		notePanel.add(editorToolBar, BorderLayout.NORTH);
		// The bar is already added when this cast runs, so a bar that is not an EditorToolBar
		// throws ClassCastException after the layout has changed.
		SearchDialogManager.setGSEditorToolBar((EditorToolBar) toolBar);
		notePanel.revalidate();
	}

	public Spread getSpread() {
		return spread;
	}

	public SpreadCanvas getSpreadCanvas() {
		return spreadCanvas;
	}

	public UtilityToolBar getUtilityToolBar() {
		return utilityToolBar;
	}

	public int getEditorType() {
		return editorType;
	}

	public void setEditorType(int editorType) {
		this.editorType = editorType;
		updateGUI();
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * The next position of the image pane: top, bottom, left, right, then top again.
	 */
	public void stepDisplayMode() {
		// This does not lay the window out again; updateGUI must be called afterwards. Mode 3
		// wraps to 0.
		displayMode = (displayMode + 1) % 4;
	}

	/**
	 * Lays the window out for its editor type and display mode.
	 */
	public void updateGUI() {
		// Everything is removed and added again, so repeated calls do not stack components.
		getContentPane().removeAll();
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		// Every type other than 1 gets the split layout.
		if (editorType == 1) {
			getContentPane().add(notePanel, BorderLayout.CENTER);
		} else {
			// Modes 0 and 2 put the image first, at the top or on the left; modes 1 and 3 put it
			// second.
			boolean imageFirst = displayMode == 0 || displayMode == 2;
			// Modes 0 and 1 stack the panes vertically; modes 2 and 3 place them side by side.
			JSplitPane split = new JSplitPane(displayMode < 2 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
					imageFirst ? spreadCanvas : notePanel, imageFirst ? notePanel : spreadCanvas);
			// Extra space is shared equally between the two panes.
			split.setResizeWeight(0.5);
			getContentPane().add(split, BorderLayout.CENTER);
		}
		validate();
		repaint();
	}
}
