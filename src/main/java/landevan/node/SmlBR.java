/*
 * Wraps a DOM element as a line-break child node whose length is fixed at one, both in the stored
 * field and in both length methods.
 */
package landevan.node;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SmlBR extends SmlChildNode {

    Element fElement;

    public SmlBR(Element element) {
        fElement = element;
        fLength = 1;
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public short getNodeType() {
        return SmlNode.BR_NODE;
    }

    @Override
    protected int calculateLength() {
        return 1;
    }

    @Override
    public Node getNode() {
        return fElement;
    }
}
