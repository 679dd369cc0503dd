package selletec.smleditor.swingui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Spread;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.UtilityToolBar;

/**
 * The editor window of one spread: its image in a spread canvas and its notes. Editor type 0 is
 * the full editor, which shows the image pane on the side the display mode names (0 top, 1
 * bottom, 2 left, 3 right); type 1 is the compact editor, which shows the notes only.
 */
@SuppressWarnings("serial")
public class GSEditor extends AbstractGSWindow {
	private Spread spread;
	private SpreadCanvas spreadCanvas;
	private UtilityToolBar utilityToolBar;
	/** the three notes of the spread */
	private JPanel notePanel = new JPanel(new BorderLayout());
	private int editorType;
	private int displayMode = 0;

	public GSEditor(Spread spread, int editorType) {
		super(spread.getViewName());
		this.spread = spread;
		this.editorType = editorType;
		spreadCanvas = new SpreadCanvas(spread, this);
		utilityToolBar = new UtilityToolBar(this, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(900, 700);
		updateGUI();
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
		displayMode = (displayMode + 1) % 4;
	}

	/**
	 * Lays the window out for its editor type and display mode.
	 */
	public void updateGUI() {
		getContentPane().removeAll();
		getContentPane().add(utilityToolBar, BorderLayout.NORTH);
		if (editorType == 1) {
			getContentPane().add(notePanel, BorderLayout.CENTER);
		} else {
			boolean imageFirst = displayMode == 0 || displayMode == 2;
			JSplitPane split = new JSplitPane(displayMode < 2 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
					imageFirst ? spreadCanvas : notePanel, imageFirst ? notePanel : spreadCanvas);
			split.setResizeWeight(0.5);
			getContentPane().add(split, BorderLayout.CENTER);
		}
		validate();
		repaint();
	}
}
