/*
 * Contract for nodes of a tree mirroring a DOM. Each node exposes its backing DOM node, a length,
 * navigation and editing of parent, child and sibling links, and queries for depth, shared
 * ancestor and index path. The type codes reuse the DOM values and add 13 for line breaks.
 */
package landevan.node;

import org.w3c.dom.Node;

public interface SmlNode {

    static final short ELEMENT_NODE = 1;
    static final short ATTRIBUTE_NODE = 2;
    static final short TEXT_NODE = 3;
    static final short COMMENT_NODE = 8;
    static final short DOCUMENT_NODE = 9;
    static final short BR_NODE = 13;

    Node getNode();

    int getLength();

    SmlNode getParentNode();

    void setParentNode(SmlElement parent);

    SmlNode appendChild(SmlNode newChild);

    SmlNode removeChild(SmlNode oldChild);

    SmlNode replaceChild(SmlNode newChild, SmlNode oldChild);

    SmlNode insertBefore(SmlNode newChild, SmlNode refChild);

    SmlNode getFirstChild();

    SmlNode getLastChild();

    SmlNode getNextSibling();

    SmlNode getPreviousSibling();

    String getNodeName();

    short getNodeType();

    boolean hasAttributes();

    void setNodeValue(String nodeValue);

    String getNodeValue();

    boolean isNodeAncestor(SmlNode anotherNode);

    SmlNode getSharedAncestor(SmlNode anotherNode);

    int getLevel();

    boolean isRootElement();

    String getPathFromRootElement();
}
