package com.evtavel.ekit.component;

import java.io.IOException;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * Element helpers of the editor around its caret, and the body of an HTML text.
 */
public class HTMLUtilities {

	private GSHTMLEditor parent;

	public HTMLUtilities(GSHTMLEditor parent) {
		this.parent = parent;
	}

	/**
	 * The text between the body tags, or the whole text when it has no body tag.
	 */
	public static String getBodyText(String html) {
		// Search is case-insensitive through a lowercase copy; the substring is cut from the
		// original html.
		String lower = html.toLowerCase();
		int start = lower.indexOf("<body");
		if (start == -1) {
			return html;
		}
		// Skips past the '>' that ends the body start tag, attributes included: "<body
		// class=x>hi</body>" gives "hi". With no '>' after it, start becomes 0.
		start = lower.indexOf(">", start) + 1;
		int end = lower.indexOf("</body>", start);
		// Without a closing body tag, everything to the end is kept.
		if (end == -1) {
			end = html.length();
		}
		return html.substring(start, end);
	}

	/**
	 * Deletes the selected text.
	 */
	public void delete() throws BadLocationException, IOException {
		JTextPane pane = parent.getTextPane();
		int start = pane.getSelectionStart();
		// An empty selection removes nothing, since the length is 0.
		pane.getDocument().remove(start, pane.getSelectionEnd() - start);
	}

	/**
	 * Whether the caret is inside an element of the tag.
	 */
	public boolean checkParentsTag(HTML.Tag tag) {
		return getParent(tag) != null;
	}

	/**
	 * The list item around the caret, or null.
	 */
	public Element getListItemParent() {
		return getParent(HTML.Tag.LI);
	}

	private Element getParent(HTML.Tag tag) {
		// Climbs from the character element at the caret. Tags are compared with ==, as the
		// HTML.Tag constants are shared instances.
		Element element = parent.getExtendedHtmlDoc().getCharacterElement(parent.getCaretPosition());
		while (element != null) {
			AttributeSet attributes = element.getAttributes();
			if (attributes.getAttribute(StyleConstants.NameAttribute) == tag) {
				return element;
			}
			element = element.getParentElement();
		}
		return null;
	}

	/**
	 * Removes the element with its content.
	 */
	public void removeTag(Element element, boolean closingTag) {
		parent.getExtendedHtmlDoc().removeElement(element);
	}
}
