package com.evtavel.ekit.component;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The editor kit of the editor: its documents are ExtendedHTMLDocuments and they are written
 * through ExtendedHTMLWriter.
 */
public class ExtendedHTMLEditorKit extends HTMLEditorKit {

	private boolean readWithoutHeader = false;

	public Document createDefaultDocument() {
		// A sheet per document that adds the kit's sheet, so rules added to one document reach
		// neither the kit's sheet nor other documents.
		StyleSheet styles = new StyleSheet();
		styles.addStyleSheet(getStyleSheet());
		ExtendedHTMLDocument doc = new ExtendedHTMLDocument(styles);
		// HTMLDocument needs a parser for insertHTML and the inner and outer HTML methods.
		doc.setParser(getParser());
		return doc;
	}

	/**
	 * While this is on, read() inserts only the body of what it reads (used by paste).
	 */
	public void setReadWithoutHeader(boolean readWithoutHeader) {
		this.readWithoutHeader = readWithoutHeader;
	}

	public void read(Reader in, Document doc, int pos) throws IOException, BadLocationException {
		if (readWithoutHeader && doc instanceof HTMLDocument) {
			StringBuffer buffer = new StringBuffer();
			char[] chars = new char[4096];
			int n;
			// Reads the whole stream before cutting out the body; 4096 is only the chunk size.
			while ((n = in.read(chars)) != -1) {
				buffer.append(chars, 0, n);
			}
			// 0, 0, null: no elements closed or opened before the body is inserted.
			insertHTML((HTMLDocument) doc, pos, HTMLUtilities.getBodyText(buffer.toString()), 0, 0, null);
			return;
		}
		super.read(in, doc, pos);
	}

	public void write(Writer out, Document doc, int pos, int len) throws IOException, BadLocationException {
		if (doc instanceof HTMLDocument) {
			new ExtendedHTMLWriter(out, (HTMLDocument) doc, pos, len).write();
			return;
		}
		super.write(out, doc, pos, len);
	}
}
