/*
 * Handles the editor's list command. For "newListPoint" it walks up from the paragraph at the
 * caret to the nearest list item and inserts an empty item right after it; any other command
 * changes nothing.
 */
package com.evtavel.ekit.action;

import java.awt.event.ActionEvent;

import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

import com.evtavel.ekit.GSHTMLEditor;

/**
 * List action of the editor; "newListPoint" adds an empty item after the item at the caret.
 */
public class ListAutomationAction extends StyledEditorKit.StyledTextAction {

	private GSHTMLEditor parentEkit;

	public ListAutomationAction(GSHTMLEditor parentEkit, String actionName, HTML.Tag listType) {
		super(actionName);
		this.parentEkit = parentEkit;
	}

	public void actionPerformed(ActionEvent e) {
		if ("newListPoint".equals(e.getActionCommand())) {
			Element item = parentEkit.getExtendedHtmlDoc().getParagraphElement(parentEkit.getCaretPosition());
			// Climbs parent by parent until an element named li, so a caret outside any list item
			// ends with null and nothing is inserted.
			while (item != null && !HTML.Tag.LI.toString().equals(item.getName())) {
				item = item.getParentElement();
			}
			if (item != null) {
				try {
					parentEkit.getExtendedHtmlDoc().insertAfterEnd(item, "<li></li>");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
