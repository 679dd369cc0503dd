package selletec.drawing_tool;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import selletec.drawing_tool.state.UniSelectedState;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.View;
import selletec.keyboard.action.SelectRegionAction;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditor;
import selletec.swingui.WorkspaceWindow;

/**
 * SpreadCanvas.java <br>
 * スプレッドのイメージを表示し，領域を描くキャンバス<br>
 */
@SuppressWarnings("serial")
public class SpreadCanvas extends DrawableCanvas {
	private Spread spread;

	public ImageLabel imageLabel;

	/** null in the workspace window */
	private GSEditor editor;

	public SpreadCanvas(Spread spread) {
		this(spread, null);
	}

	public SpreadCanvas(Spread spread, GSEditor editor) {
		// Scrolls 20 pixels per step of the scroll arrows or wheel.
		this.getVerticalScrollBar().setUnitIncrement(20);
		this.getHorizontalScrollBar().setUnitIncrement(20);
		this.spread = spread;
		this.editor = editor;
		this.imageLabel = new ImageLabel(this, spread.getImageIcon());
		this.setViewportView(this.imageLabel);
		// Ctrl+Tab は次の領域の選択に使うので，フォーカス移動に取られないようにする
		this.setFocusTraversalKeysEnabled(false);
		// The key listener sits on the canvas, so the canvas must hold focus. A press on the image
		// requests it.
		this.addKeyListener(new SelectRegionAction(this));
		imageLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}
		});
	}

	public ImageLabel getImageLabel() {
		return imageLabel;
	}

	public Spread getSpread() {
		return spread;
	}

	/**
	 * Same spread as getSpread().
	 */
	public Spread getCurrentSpread() {
		return spread;
	}

	public GSEditor getGSEditor() {
		return editor;
	}

	public void addRegion(Region region) {
		imageLabel.addRegion(region);
		WorkspaceWindow.setUpdated(true);
	}

	public Region getRegionByIndex(int index) {
		// Throws IndexOutOfBoundsException when the index is outside the spread's list.
		return spread.getRegions().get(index);
	}

	/**
	 * The last region of the list under the point, as the selection scans them; a memo pad is also
	 * hit on its arrows. Null when there is none.
	 */
	public Region getRegion(Point point) {
		List<Region> regions = spread.getRegions();
		// Scans from the end, so a region later in the list wins over an earlier one under the
		// same point.
		for (int i = regions.size() - 1; i >= 0; i--) {
			if (hits(regions.get(i), point)) {
				return regions.get(i);
			}
		}
		return null;
	}

	/**
	 * The next region under the point below the selected one, going round, so that repeated
	 * Shift+clicks step through overlapping regions.
	 */
	public Region getAnotherRegion(Point point) {
		List<Region> regions = spread.getRegions();
		int start = regions.indexOf(UniSelectedState.getInstance().getSelectedRegion());
		for (int n = 1; n <= regions.size(); n++) {
			// Adding twice the size keeps the value non-negative, since n is at most the size. For
			// example, with 4 regions and index 1 selected, the order is 0, 3, 2, then 1 itself
			// last. With no selection it starts at index 3. An empty list skips the loop, so there
			// is no division by zero.
			int i = ((start < 0 ? 0 : start) - n + regions.size() * 2) % regions.size();
			if (hits(regions.get(i), point)) {
				return regions.get(i);
			}
		}
		return null;
	}

	private static boolean hits(Region region, Point point) {
		View view = region.getView();
		// A memo pad counts as hit on its arrow head and its arrow as well as its body.
		return view.contains(point) || (view.getType() == View.MEMOPAD
				&& (((MemoPadView) view).containsInArrowHead(point) || ((MemoPadView) view).containsInArrow(point)));
	}

	public void clear() {
		// Afterwards the canvas shows nothing and the spread has been released.
		this.getViewport().removeAll();
		spread.release();
	}
}
