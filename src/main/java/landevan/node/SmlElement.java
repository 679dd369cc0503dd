/*
 * Node that keeps its children in a Vector; indexOf and removeChild find a child by equals.
 */
package landevan.node;

import java.util.Vector;

/**
 * A node with children.
 */
public abstract class SmlElement extends SmlChildNode {

    protected Vector fChildren = new Vector();

    public int indexOf(SmlNode child) {
        return fChildren.indexOf(child);
    }

    /**
     * Returns null out of range, -1 included.
     */
    public SmlNode getChild(int index) {
        return new SmlNodeList(fChildren).item(index);
    }

    @Override
    public SmlNode removeChild(SmlNode oldChild) {
        // Returns the removed child, or null when it was not among the children.
        return fChildren.remove(oldChild) ? oldChild : null;
    }
}
