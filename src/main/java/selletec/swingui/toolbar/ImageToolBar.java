/*
 * Holds eight buttons (Select, Eraser, and six view buttons) plus a combo box of drawing modes,
 * all disabled until enableIcons. Choosing in the combo box sets the shared DefaultState's mode to
 * the Mode at the same index in getModes. Every button goes through act. Select and Eraser set
 * modes directly; the other buttons work on the window's current SpreadCanvas and do nothing while
 * there is none.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.AnchorMode;
import selletec.drawing_tool.drawing_mode.BookmarkMode;
import selletec.drawing_tool.drawing_mode.DefaultDrawingMode;
import selletec.drawing_tool.drawing_mode.EraserMode;
import selletec.drawing_tool.drawing_mode.MarkerMode;
import selletec.drawing_tool.drawing_mode.MemoPadMode;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.drawing_mode.PolygonMode;
import selletec.drawing_tool.drawing_mode.RectangleMode;
import selletec.drawing_tool.state.DefaultState;
import selletec.logical.Spread;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.toolbar.ImageToolBarComponent.IMAGETOOLBARCOMPONENT_TYPE;

/**
 * The tool bar of the image pane: select, eraser, the list of drawing modes, zoom, and which
 * regions of the sheet are shown. The items act on the window's spread canvas.
 */
@SuppressWarnings("serial")
public class ImageToolBar extends JToolBar {
	/** the index of "no drawing mode" in the mode list */
	public static final int modeNone = 0;
	/**
	 * Index i here must match index i in getModes; a name with no mode at its index makes the
	 * combo box's listener throw.
	 */
	private static final String[] MODE_NAMES = { "Select", "Rectangle", "Polygon", "Marker", "MemoPad", "Bookmark",
			"Anchor" };

	/**
	 * act asks this window for its canvas on each click, since the canvas changes with the spread
	 * shown.
	 */
	private AbstractGSWindow parent;
	private JComboBox modeList;
	/**
	 * Every button and the combo box, in the order added, so they can be enabled or disabled
	 * together.
	 */
	private List<JComponent> items = new ArrayList<JComponent>();

	public ImageToolBar(AbstractGSWindow parent) {
		this.parent = parent;
		addButton("Select", "Select regions and move the image", IMAGETOOLBARCOMPONENT_TYPE.SELECT);
		addButton("Eraser", "Delete regions by clicking them", IMAGETOOLBARCOMPONENT_TYPE.ERASER);
		modeList = new ComboBox(MODE_NAMES);
		modeList.setToolTipText("Drawing mode");
		modeList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Also runs when setMode calls setSelectedIndex, so setMode changes the drawing
				// mode and not only the name shown.
				DefaultState.getInstance().setMode(getModes()[modeList.getSelectedIndex()]);
			}
		});
		add(modeList);
		items.add(modeList);
		addButton("+", "Zoom in", IMAGETOOLBARCOMPONENT_TYPE.ZOOM_IN);
		addButton("-", "Zoom out", IMAGETOOLBARCOMPONENT_TYPE.ZOOM_OUT);
		addButton("1:1", "Full size", IMAGETOOLBARCOMPONENT_TYPE.FULL_SIZE);
		addButton("W", "Fit width", IMAGETOOLBARCOMPONENT_TYPE.FIT_WIDTH);
		addButton("H", "Fit height", IMAGETOOLBARCOMPONENT_TYPE.FIT_HEIGHT);
		addButton("Regions", "Show all, protected or no regions of the sheet", IMAGETOOLBARCOMPONENT_TYPE.SHOW_REGION);
		for (JComponent item : items) {
			item.setEnabled(false);
		}
	}

	private static Mode[] getModes() {
		// The mode singletons, in the order of MODE_NAMES: index 0 is DefaultDrawingMode, matching
		// modeNone and "Select".
		return new Mode[] { DefaultDrawingMode.getInstance(), RectangleMode.getInstance(), PolygonMode.getInstance(),
				MarkerMode.getInstance(), MemoPadMode.getInstance(), BookmarkMode.getInstance(), AnchorMode.getInstance() };
	}

	private void addButton(String text, String toolTip, final IMAGETOOLBARCOMPONENT_TYPE type) {
		Button button = new Button(text, type);
		button.setToolTipText(toolTip);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				act(type);
			}
		});
		add(button);
		items.add(button);
	}

	private void act(IMAGETOOLBARCOMPONENT_TYPE type) {
		SpreadCanvas canvas = parent.getSpreadCanvas();
		if (type == IMAGETOOLBARCOMPONENT_TYPE.SELECT) {
			// Index 0 sets DefaultDrawingMode through the combo box's listener.
			setMode(modeNone);
		} else if (type == IMAGETOOLBARCOMPONENT_TYPE.ERASER) {
			setMode(modeNone);
			// Comes after setMode, whose listener sets the default mode, so the eraser mode is the
			// one left in place; the combo box still shows "Select".
			DefaultState.getInstance().setMode(EraserMode.getInstance());
		} else if (canvas != null) {
			ImageLabel label = canvas.getImageLabel();
			Spread spread = canvas.getSpread();
			switch (type) {
			case ZOOM_IN: label.zoomIn(); break;
			case ZOOM_OUT: label.zoomOut(); break;
			case FULL_SIZE: label.fullSize(); break;
			// Fit width and fit height use the canvas's current size in pixels.
			case FIT_WIDTH: label.fitWidth(canvas.getWidth()); break;
			case FIT_HEIGHT: label.fitHeight(canvas.getHeight()); break;
			case SHOW_REGION:
				// Changes the attribute first, then shows the regions according to it.
				spread.changeShowRegionAttribute();
				spread.showRegions();
				break;
			default: break;
			}
			// Revalidate so the layout follows the label's changed size, then repaint.
			canvas.revalidate();
			canvas.repaint();
		}
	}

	/**
	 * Shows the drawing mode at this index of the mode list and makes it the current one.
	 */
	public void setMode(int mode) {
		// mode must be one of the indexes of MODE_NAMES, 0 to 6.
		modeList.setSelectedIndex(mode);
	}

	/**
	 * Called when an image is shown: the items work from then on.
	 */
	public void enableIcons() {
		for (JComponent item : items) {
			item.setEnabled(true);
		}
	}

	/**
	 * Carries its type, so code that holds an ImageToolBarComponent can tell the items apart.
	 */
	private static class Button extends JButton implements ImageToolBarComponent {
		private IMAGETOOLBARCOMPONENT_TYPE type;

		Button(String text, IMAGETOOLBARCOMPONENT_TYPE type) {
			super(text);
			this.type = type;
		}

		public IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType() {
			return type;
		}
	}

	private static class ComboBox extends JComboBox implements ImageToolBarComponent {
		ComboBox(String[] items) {
			super(items);
		}

		public IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType() {
			// The combo box always reports MODE_LIST.
			return IMAGETOOLBARCOMPONENT_TYPE.MODE_LIST;
		}
	}
}
