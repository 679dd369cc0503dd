/*
 * Mouse listener bound to an EditorTextPane that takes all of its event handling unchanged from
 * EditorMouseListener.
 */
package landevan.swingui.wysiwyg;

import landevan.swingui.EditorMouseListener;
import landevan.swingui.EditorTextPane;

public class WysiwygMouseListener extends EditorMouseListener {

	public WysiwygMouseListener(EditorTextPane textPane) {
		super(textPane);
	}

}
