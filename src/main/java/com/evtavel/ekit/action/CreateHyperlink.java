/*
 * Builds on CreateCustomTag by holding a hyperlink string and an id. setTagname stores both
 * together, and the two getters return them, null until it is called.
 */
package com.evtavel.ekit.action;

import com.evtavel.ekit.GSHTMLEditor;

import javax.swing.text.html.HTML;

public class CreateHyperlink extends CreateCustomTag {

	protected String hyperlink ;
	protected String id;

	/**
	 * コンストラクタ
	 * @param ekit
	 * @param actionName
	 * @param inTag
	 */
	public CreateHyperlink(GSHTMLEditor ekit , String actionName, HTML.Tag inTag) {
		super(ekit, actionName, inTag);
	}

	/**
	 * The first argument becomes the value later returned by createHyperlink, not a tag name.
	 */
	public void setTagname(String tagName, String id) {
		hyperlink = tagName;
		this.id = id;
	}

	public String createHyperlink() {
		return hyperlink;
	}


	public String createHyperlinkID() {
		return id;
	}
}
