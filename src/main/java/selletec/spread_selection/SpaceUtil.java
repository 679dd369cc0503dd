package selletec.spread_selection;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * Removes the markup of a range of the editor's text: its custom tags and the formatting of its
 * characters. The text stays.
 */
public class SpaceUtil {

	private GSHTMLEditor editor;

	public SpaceUtil(GSHTMLEditor editor) {
		this.editor = editor;
	}

	public void remove(int from, int to) {
		HTMLDocument doc = editor.getExtendedHtmlDoc();
		SimpleAttributeSet plain = new SimpleAttributeSet();
		plain.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
		editor.stopDocumentListener();
		try {
			for (int pos = Math.max(from, to) - 1; pos >= Math.min(from, to); pos--) {
				Element element = doc.getCharacterElement(pos);
				Object name = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
				if (name instanceof HTML.UnknownTag) {
					doc.remove(pos, 1);
				} else if (name == HTML.Tag.CONTENT) {
					doc.setCharacterAttributes(pos, 1, plain, true);
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		} finally {
			editor.startDocumentListener();
		}
		editor.learn();
	}
}
