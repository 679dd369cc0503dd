package com.evtavel.ekit.component;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The document of the editor; ExtendedHTMLEditorKit creates it.
 */
public class ExtendedHTMLDocument extends HTMLDocument {

	/**
	 * The kit passes a new style sheet for each document, built over its own.
	 */
	public ExtendedHTMLDocument(StyleSheet styles) {
		super(styles);
	}
}
