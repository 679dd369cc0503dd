/*
 * Handles mouse events on a label: a click opens a new GSEditor for the held spread and rectangle.
 * Entering sets a hand cursor and, if a popup window was given, shows that window centered on the
 * label's left edge, 100 pixels above its top. Leaving restores the default cursor and hides the
 * window.
 */
package selletec.dictionary.viewer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JWindow;

import selletec.logical.Spread;
import selletec.smleditor.swingui.GSEditor;

public class LabelMouseListener extends MouseAdapter {
	final private Spread spread;
	final private Rectangle2D rect;
	final private JLabel label;
	private JWindow window;
	public LabelMouseListener(JLabel label, JWindow window, Spread spread, Rectangle2D rect){
		this.label = label;
		this.spread = spread;
		this.rect = rect;
		this.window = window;
		// Packing here sizes the window before mouseEntered centers it by width; the other
		// constructor leaves window null, which both hover methods check.
		this.window.pack();
	}

	public LabelMouseListener(JLabel label, Spread spread, Rectangle2D rect) {
		this.label = label;
		this.spread = spread;
		this.rect = rect;
	}
	
	@Override
	public void mouseClicked(MouseEvent e){
        GSEditor editor = new GSEditor(spread,rect);
        editor.setVisible(true);
	}
	
	@Override
	public void mouseEntered(MouseEvent e){
		label.setCursor(new Cursor(Cursor.HAND_CURSOR));
		if (window != null){
			Point p = label.getLocationOnScreen();
			p = new Point(p.x-window.getWidth()/2, p.y-100);
			window.setLocation(p);
			window.setVisible(true);
		}
	}
	
	@Override
	public void mouseExited(MouseEvent e){
		label.setCursor(Cursor.getDefaultCursor());
		if (window != null){
			window.setVisible(false);
		}
	}
}
