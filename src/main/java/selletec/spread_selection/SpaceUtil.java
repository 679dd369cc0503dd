/*
 * Works on the editor's HTML document in one pass over every character, reading each character
 * element's tag name. Formatting runs inside the range are reset to plain content. Unknown tags
 * are the custom markers, and each end marker is paired with a start marker by name. The chosen
 * markers are deleted after the scan, from the last offset back. The editor's document listener
 * stays off during the edits, and learn() runs at the end.
 */
package selletec.spread_selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * Removes the markup of a range of the editor's text: its custom tags and the formatting of its
 * characters. A custom tag that the range touches or lies in goes whole, its start and its end
 * marker together. The text stays.
 */
public class SpaceUtil {

	private GSHTMLEditor editor;

	public SpaceUtil(GSHTMLEditor editor) {
		this.editor = editor;
	}

	public void remove(int from, int to) {
		HTMLDocument doc = editor.getExtendedHtmlDoc();
		// The ends may come in either order. Characters from min up to, but not including, max
		// count as in the range.
		int min = Math.min(from, to);
		int max = Math.max(from, to);
		SimpleAttributeSet plain = new SimpleAttributeSet();
		plain.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
		editor.stopDocumentListener();
		try {
			// 開始の印を終了の印と組にして、範囲に触れる組の位置を集める (組のない終了の印は範囲の中にあれば)
			List<Integer> begins = new ArrayList<Integer>();
			List<Integer> markers = new ArrayList<Integer>();
			for (int pos = 0; pos < doc.getLength(); pos++) {
				AttributeSet attributes = doc.getCharacterElement(pos).getAttributes();
				Object name = attributes.getAttribute(StyleConstants.NameAttribute);
				if (!(name instanceof HTML.UnknownTag)) {
					if (name == HTML.Tag.CONTENT && pos >= min && pos < max) {
						// Replacing the attributes with a plain CONTENT set does not change the
						// document's length, so later positions in the scan stay valid.
						doc.setCharacterAttributes(pos, 1, plain, true);
					}
				} else if (attributes.getAttribute(HTML.Attribute.ENDTAG) == null) {
					begins.add(pos);
				} else {
					int begin = pos;
					// Walks back from the latest open start marker and stops at the first one with
					// the same tag name, so nested tags of one name pair innermost first. With no
					// match, begin stays equal to pos and the end marker counts alone.
					for (int i = begins.size() - 1; i >= 0 && begin == pos; i--) {
						if (name.equals(doc.getCharacterElement(begins.get(i)).getAttributes()
								.getAttribute(StyleConstants.NameAttribute))) {
							begin = begins.remove(i);
						}
					}
					// A pair counts if it overlaps [min, max), and when from equals to, a pair
					// around that point counts too: start 3 and end 10 with min = max = 5 gives 3
					// < 5 and 10 >= 5, so both go.
					if (begin < max && pos >= min) {
						markers.add(pos);
						if (begin != pos) {
							markers.add(begin);
						}
					}
				}
			}
			// 終了の印のない開始の印は、範囲の中にあれば消す
			for (int begin : begins) {
				if (begin >= min && begin < max) {
					markers.add(begin);
				}
			}
			Collections.sort(markers);
			// Removing from the highest offset down keeps the offsets still to remove valid.
			for (int i = markers.size() - 1; i >= 0; i--) {
				doc.remove(markers.get(i), 1);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		} finally {
			// In finally, so the listener is back even after a BadLocationException is caught.
			editor.startDocumentListener();
		}
		editor.learn();
	}
}
