package com.evtavel.ekit.component;

import java.io.Writer;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

public class ExtendedHTMLWriter extends HTMLWriter {

	/**
	 * コンストラクタ
	 * @param w
	 * @param doc
	 */
    public ExtendedHTMLWriter(Writer w, HTMLDocument doc, int pos, int len) {
		super(w, doc, pos, len);
	}

	/**
	 * コンストラクタ
	 * @param w
	 * @param doc
	 */
    public ExtendedHTMLWriter(Writer w, HTMLDocument doc) {
		super(w, doc);
	}

	/**
	 * An indent of zero writes nested elements without leading spaces.
	 */
	protected int getIndentSpace() {
        return 0;
    }
}
