/*
 * Pairs a name with a selection spec string, prints them as "[name; spec]", and writes both as the
 * attributes of a "spreadSelectionList" element.
 */
package selletec.logical;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpreadSelectionList {

	String SpreadSelectionListName;
	String SpreadSelectionListSpec;

	public SpreadSelectionList(String name, String list) {
		SpreadSelectionListName = name;
		SpreadSelectionListSpec = list;
	}

	public String getName() {
		return SpreadSelectionListName;
	}

	public void setName(String name) {
		SpreadSelectionListName = name;
	}

	public String getSpreadSelectionListSpec() {
		return SpreadSelectionListSpec;
	}

	public void setSpreadSelectionListSpec(String SpreadSelectionListSpec) {
		this.SpreadSelectionListSpec = SpreadSelectionListSpec;
	}

	public String toString() {
		return "[" + getName() + "; " + getSpreadSelectionListSpec() + "]";
	}

	public Node createXMLElement(Document document) {
		// DOM createElement only creates the node; the caller must append the returned node to the
		// document.
		Element node = document.createElement("spreadSelectionList");
		node.setAttribute("name", getName());
		node.setAttribute("spec", getSpreadSelectionListSpec());
		return node;
	}

}
