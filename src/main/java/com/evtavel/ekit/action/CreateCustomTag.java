package com.evtavel.ekit.action;

import java.awt.event.ActionEvent;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * Puts the selected text into a tag. The tag is the one given, or the one named by
 * createHyperlink(); createHyperlinkID() gives its href. A tag that HTML knows (a, b, ...) becomes
 * an attribute of the text, any other name a pair of tag elements around it.
 */
public class CreateCustomTag extends StyledEditorKit.StyledTextAction {

	protected GSHTMLEditor parentEkit;
	protected HTML.Tag htmlTag;

	public CreateCustomTag(GSHTMLEditor parentEkit, String actionName, HTML.Tag inTag) {
		super(actionName);
		this.parentEkit = parentEkit;
		this.htmlTag = inTag;
	}

	/**
	 * Subclasses override these; null means use the name of htmlTag and set no href.
	 */
	public String createHyperlink() {
		return null;
	}

	public String createHyperlinkID() {
		return null;
	}

	public void actionPerformed(ActionEvent e) {
		JTextPane pane = parentEkit.getTextPane();
		StyledDocument doc = pane.getStyledDocument();
		int start = pane.getSelectionStart();
		int end = pane.getSelectionEnd();
		String name = createHyperlink() != null ? createHyperlink() : htmlTag.toString();
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		if (createHyperlinkID() != null) {
			attributes.addAttribute(HTML.Attribute.HREF, createHyperlinkID());
		}
		try {
			HTML.Tag tag = HTML.getTag(name);
			// A tag that HTML knows is set as a character attribute whose value holds the href.
			// replace is false, so the text keeps its other attributes.
			if (tag != null) {
				SimpleAttributeSet tagAttributes = new SimpleAttributeSet();
				tagAttributes.addAttribute(tag, attributes);
				doc.setCharacterAttributes(start, end - start, tagAttributes, false);
			} else {
				// Any other name becomes a start element and an end element, each holding one
				// space.
				tag = new HTML.UnknownTag(name);
				attributes.addAttribute(StyleConstants.NameAttribute, tag);
				SimpleAttributeSet endAttributes = new SimpleAttributeSet();
				endAttributes.addAttribute(StyleConstants.NameAttribute, tag);
				endAttributes.addAttribute(HTML.Attribute.ENDTAG, "true");
				// The end marker goes in first. Inserting at start first would shift the text by
				// one, and the end marker would land before the last selected character.
				doc.insertString(end, " ", endAttributes);
				doc.insertString(start, " ", attributes);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
