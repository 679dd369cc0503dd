package selletec.spread_selection;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * One font attribute ("color", "font-size", "font-family") of the text of the editor.
 */
public class FontUtil {

	private GSHTMLEditor editor;
	private String cssAttribute;
	/** the range of the last check */
	private int start, end;

	public FontUtil(GSHTMLEditor editor, String cssAttribute) {
		this.editor = editor;
		this.cssAttribute = cssAttribute;
	}

	/**
	 * Whether some text between start and end has the attribute.
	 */
	public boolean check(int start, int end) {
		// The range is kept for releasMakup even when nothing in it is found.
		this.start = start;
		this.end = end;
		// end is exclusive, and start >= end returns false.
		for (int pos = start; pos < end; pos++) {
			if (getValue(editor.getExtendedHtmlDoc().getCharacterElement(pos)) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the attribute from the text of the last check.
	 */
	public void releasMakup() {
		HTMLDocument doc = editor.getExtendedHtmlDoc();
		int pos = start;
		while (pos < end) {
			Element element = doc.getCharacterElement(pos);
			// Each step covers one run, cut off at end. A run from 5 to 12 with end 10 is changed
			// only from 5 to 10.
			int next = Math.min(element.getEndOffset(), end);
			if (getValue(element) != null) {
				// This is a copy, so the element's own attributes are not changed in place.
				SimpleAttributeSet attributes = new SimpleAttributeSet(element.getAttributes());
				removeAttribute(attributes);
				// Attributes written by an HTML font tag sit in a nested set under FONT, so that
				// set is cleaned as well.
				Object font = attributes.getAttribute(HTML.Tag.FONT);
				if (font instanceof AttributeSet) {
					SimpleAttributeSet fontAttributes = new SimpleAttributeSet((AttributeSet) font);
					removeAttribute(fontAttributes);
					attributes.addAttribute(HTML.Tag.FONT, fontAttributes);
					// A FONT set with nothing left in it is dropped.
					if (fontAttributes.getAttributeCount() == 0) {
						attributes.removeAttribute(HTML.Tag.FONT);
					}
				}
				// With replace set to true, the run's attributes become exactly this set.
				doc.setCharacterAttributes(pos, next - pos, attributes, true);
			}
			// An element's end offset is always past pos, so every pass moves forward.
			pos = next;
		}
	}

	/**
	 * The value of the attribute on all the text between start and end: "-" when it differs, null
	 * when none has it.
	 */
	public String selectValue(int start, int end) {
		String value = null;
		boolean first = true;
		for (int pos = start; pos < end; pos++) {
			Element element = editor.getExtendedHtmlDoc().getCharacterElement(pos);
			// Leaves that are not text content are skipped and do not affect the result.
			if (element.getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.CONTENT) {
				continue;
			}
			Object v = getValue(element);
			String s = v == null ? null : v.toString();
			if (first) {
				value = s;
				first = false;
			} else if (value == null ? s != null : !value.equals(s)) {
				// A null against a value counts as a difference too, so text that is only partly
				// set gives "-". A range with no text content gives null.
				return "-";
			}
		}
		return value;
	}

	private Object getValue(Element element) {
		AttributeSet attributes = element.getAttributes();
		if (attributes.getAttribute(StyleConstants.NameAttribute) != HTML.Tag.CONTENT) {
			return null;
		}
		java.util.Enumeration names = attributes.getAttributeNames();
		while (names.hasMoreElements()) {
			Object name = names.nextElement();
			if (isAttribute(name)) {
				// The first matching name wins, whether it is the CSS name or the HTML name.
				return attributes.getAttribute(name);
			}
		}
		return null;
	}

	/**
	 * The CSS attribute and its HTML name in the font tag (size, face).
	 */
	private boolean isAttribute(Object name) {
		String s = name.toString();
		// Names are compared as strings. "font-size" matches "font-size" and "size", and
		// "font-family" matches "font-family" and "face".
		return s.equals(cssAttribute) || (cssAttribute.equals("font-size") && s.equals("size"))
				|| (cssAttribute.equals("font-family") && s.equals("face"));
	}

	private void removeAttribute(SimpleAttributeSet attributes) {
		// The names are read from a copy, so removing them from attributes does not disturb the
		// enumeration.
		java.util.Enumeration names = new SimpleAttributeSet(attributes).getAttributeNames();
		while (names.hasMoreElements()) {
			Object name = names.nextElement();
			if (isAttribute(name)) {
				attributes.removeAttribute(name);
			}
		}
	}
}
