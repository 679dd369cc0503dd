/*
 * Mouse listener bound to an EditorTextPane that takes all of its event handling unchanged from
 * EditorMouseListener.
 */
package landevan.swingui.browse;

import landevan.swingui.EditorMouseListener;
import landevan.swingui.EditorTextPane;

public class BrowseMouseListener extends EditorMouseListener {

	public BrowseMouseListener(EditorTextPane textPane) {
		super(textPane);
	}

}
