/*
 * Draws a bookmark as the preference-named icon scaled into the anchor's rectangle. It adds a
 * selection mark when selected and an outline when selected or protected. It is saved and restored
 * through the anchor's XML with the type changed to bookmark.
 */
package selletec.drawing_tool.view;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import selletec.logical.Preference;

/**
 * しおりの図形オブジェクト. Like an anchor it keeps its size on screen; it shows the bookmark icon
 * named in the preferences.
 */
public class BookmarkView extends AnchorView {

	public BookmarkView(Rectangle2D rectangle) {
		super(rectangle);
	}

	protected void drawShape(Graphics2D g) {
		if (isSelected)
			drawSelectedIcon(g);
		// The image is loaded by path on every paint, so a change of the preference shows at the
		// next repaint.
		g.drawImage(new ImageIcon("./icons/" + Preference.getInstance().getDefaultBookmarkPath()).getImage(),
				(int) rectangle.getX(), (int) rectangle.getY(), (int) rectangle.getWidth(),
				(int) rectangle.getHeight(), null);
		// 選択・保護の色で枠を描く
		if (isSelected || isProtected)
			g.draw(rectangle);
	}

	public AnchorView enlargedView(double ratio, double gapX, double gapY) {
		// The anchor's enlargedView also keeps the ratio that contains needs.
		BookmarkView view = new BookmarkView(super.enlargedView(ratio, gapX, gapY).getRectangle2D());
		// The copy built from a bare rectangle starts with default flags, so the three display
		// flags are copied across.
		view.isSelected = isSelected;
		view.isEmphasized = isEmphasized;
		view.isProtected = isProtected;
		return view;
	}

	public int getType() {
		return BOOKMARK;
	}

	public String getTypeString() {
		return "bookmark";
	}

	public String getTypeStringForDisplay() {
		return "Bookmark";
	}

	public Element createXMLElement(Document document) {
		Element element = super.createXMLElement(document);
		// Replaces the type attribute that the anchor's element carries with bookmark.
		element.setAttribute("type", "bookmark");
		return element;
	}

	public static View restore(Element elem) {
		View anchor = AnchorView.restore(elem);
		// Only the rectangle, the protection flag and the title carry over from the restored
		// anchor.
		BookmarkView view = new BookmarkView(anchor.getRectangle2D());
		view.isProtected = anchor.isProtected();
		view.title = anchor.title;
		return view;
	}
}
