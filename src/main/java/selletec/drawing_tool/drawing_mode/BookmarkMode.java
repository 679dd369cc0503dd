/*
 * A single shared mode whose left press adds a bookmark region to the canvas's spread. The icon
 * named in the preferences is loaded on each press and gives the region its size, and the region
 * is moved by the hot spot so the icon lands where the cursor points.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.view.BookmarkView;
import selletec.logical.Preference;
import selletec.logical.region.BookmarkRegion;
import selletec.swingui.GSMouseEvent;

/**
 * しおりを挟むモード: a left press places the bookmark icon where the cursor shows it (its hot
 * spot is at 10,30 of the icon).
 */
public class BookmarkMode extends DrawingModeAdapter {
	private static BookmarkMode singleton = new BookmarkMode();

	private BookmarkMode() {
	}

	public static BookmarkMode getInstance() {
		return singleton;
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		super.mousePressed(e, canvas);
		if (e.getButton() == MouseEvent.BUTTON1) {
			// The path is relative to the working directory, and the file is read anew on every
			// press.
			Image icon = new ImageIcon("./icons/" + Preference.getInstance().getDefaultBookmarkPath()).getImage();
			double ratio = canvas.getImageLabel().getRatio();
			Point p = e.getPoint();
			// The hot spot offset is in screen pixels and is divided by the display ratio: at
			// ratio 2 the region starts 5 and 15 units up-left of the press; the width and height
			// are the icon's own pixel size, undivided.
			canvas.addRegion(new BookmarkRegion(canvas.getSpread(), new BookmarkView(new Rectangle2D.Double(
					p.x - 10 / ratio, p.y - 30 / ratio, icon.getWidth(null), icon.getHeight(null)))));
		}
	}
}
