package com.evtavel.ekit.action;

import java.awt.event.ActionEvent;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import selletec.spread_selection.FontUtil;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * The action of the font family selector: sets the selected family on the selected text;
 * "(default)*" removes the family.
 */
public class SetFontFamilyAction extends StyledEditorKit.StyledTextAction {

	private GSHTMLEditor parentEkit;
	/**
	 * While true, actionPerformed ignores every event.
	 */
	private boolean stopped = false;

	public SetFontFamilyAction(GSHTMLEditor parentEkit, String actionName) {
		super(actionName);
		this.parentEkit = parentEkit;
	}

	public void stop() {
		stopped = true;
	}

	public void start() {
		stopped = false;
	}

	/**
	 * The family of all the text between start and end, or null when there is none or several.
	 */
	public Object getFontType(int start, int end) {
		String family = new FontUtil(parentEkit, "font-family").selectValue(start, end);
		// The "-" from selectValue is turned into null.
		return "-".equals(family) ? null : family;
	}

	public void actionPerformed(ActionEvent e) {
		JTextPane pane = parentEkit.getTextPane();
		int start = pane.getSelectionStart();
		int end = pane.getSelectionEnd();
		// Returns on an empty selection, since there is no text to set a family on.
		if (stopped || start == end) {
			return;
		}
		String family = parentEkit.getFontNameFromSelector();
		if (family == null) {
			FontUtil fontUtil = new FontUtil(parentEkit, "font-family");
			// Repeats until check finds no more font-family markup in the range, so more than one
			// layer is released.
			while (fontUtil.check(start, end)) {
				fontUtil.releasMakup();
			}
			return;
		}
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attributes, family);
		// replace is false, so the text keeps its other character attributes.
		pane.getStyledDocument().setCharacterAttributes(start, end - start, attributes, false);
	}
}
