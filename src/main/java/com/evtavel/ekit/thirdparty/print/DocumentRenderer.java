package com.evtavel.ekit.thirdparty.print;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

/**
 * Prints a document through the JDK's printing of text components.
 */
public class DocumentRenderer {

	public void print(HTMLDocument document) {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.setDocument(document);
		try {
			// Opens the print dialog and blocks until printing ends; a failure is only logged.
			pane.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
}
