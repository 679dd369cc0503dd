/*
 * Base for leaf nodes in a tree of SmlNode objects whose parent is an SmlElement. Each child keeps
 * only a parent reference and a length. Sibling lookup, depth, ancestor checks and the index path
 * all climb that parent chain, asking each parent for a child's index. The child-editing and
 * child-access methods return null, so subclasses hold no children of their own.
 */
package landevan.node;

public abstract class SmlChildNode implements SmlNode {

    /**
     * Cached length for subclasses to fill in. SmlBR sets it to 1.
     */
    protected int fLength;
    protected SmlElement fParent;

    /*
     * (非 Javadoc)
     * 
     * @see landevan.node.SmlNode#getLength()
     */
    @Override
    public int getLength() {
        return fLength;
    }

    /*
     * (非 Javadoc)
     * 
     * @see landevan.node.SmlNode#getParentNode()
     */
    @Override
    public SmlNode getParentNode() {
        return fParent;
    }

    /**
     * Asks the old parent to remove this node before switching, unless the new parent is the same
     * object. Passing null detaches the node from its current parent.
     */
    @Override
    public void setParentNode(SmlElement parent) {
        if ((fParent != null) && (fParent != parent)) {
            fParent.removeChild(this);
        }
        fParent = parent;
    }

    /**
     * Requires a parent: on a root node fParent is null and the call throws.
     */
    @Override
    public SmlNode getNextSibling() {
        int index = fParent.indexOf(this);
        return fParent.getChild(index + 1);
    }

    @Override
    public SmlNode getPreviousSibling() {
        int index = fParent.indexOf(this);
        return fParent.getChild(index - 1);
    }

    @Override
    public SmlNode appendChild(SmlNode newChild) {
        return null;
    }

    @Override
    public SmlNode removeChild(SmlNode oldChild) {
        return null;
    }

    @Override
    public SmlNode replaceChild(SmlNode newChild, SmlNode oldChild) {
        return null;
    }

    @Override
    public SmlNode insertBefore(SmlNode newChild, SmlNode refChild) {
        return null;
    }

    @Override
    public SmlNode getFirstChild() {
        return null;
    }

    @Override
    public SmlNode getLastChild() {
        return null;
    }

    @Override
    public boolean hasAttributes() {
        return false;
    }

    @Override
    public String getNodeName() {
        return null;
    }

    @Override
    public void setNodeValue(String nodeValue) {
    }

    @Override
    public String getNodeValue() {
        return null;
    }

    /**
     * The walk starts at this node, so a node counts as its own ancestor. The result is true for
     * this node or any node up the parent chain.
     */
    @Override
    public boolean isNodeAncestor(SmlNode anotherNode) {
        // can't have an ancestor if the parameter node is null
        if (anotherNode == null) {
            return false;
        }

        // Iterate up the tree until we hit the root of the document
        // or "this".
        SmlNode ancestor = this;
        do {
            if (ancestor == anotherNode) {
                return true;
            }
            ancestor = ancestor.getParentNode();
        } while (ancestor != null);

        return false;
    }

    /**
     * Brings both nodes to the same depth, then climbs them in step until they meet. Example: if
     * this node is at level 3 and the other at level 1, dif is 2, so this node climbs twice before
     * the paired climb starts.
     */
    @Override
    public SmlNode getSharedAncestor(SmlNode anotherNode) {
        if (anotherNode == this) {
            return this;
        }
        if (anotherNode == null) {
            return null;
        }
        int level1 = this.getLevel();
        int level2 = anotherNode.getLevel();
        int dif;
        SmlNode n1, n2;
        if (level2 > level1) {
            dif = level2 - level1;
            n1 = anotherNode;
            n2 = this;
        } else {
            dif = level1 - level2;
            n1 = this;
            n2 = anotherNode;
        }
        while (dif > 0) {
            n1 = n1.getParentNode();
            dif--;
        }

        // At equal depth both chains reach null together when the nodes share no root, giving
        // null. If only one chain ends, the levels were inconsistent and an Error is thrown.
        for (;;) {

            if (n1 == n2) {
                return n1;
            }
            n1 = n1.getParentNode();
            n2 = n2.getParentNode();

            if (n1 == null) {
                if (n2 == null) {
                    return null;
                }
                throw new Error("nodes should be null");
            }
        }
    }

    /**
     * Counts parent hops up to the root, so a root is level 0 and its direct child is level 1.
     */
    @Override
    public int getLevel() {
        int levels = 0;
        SmlNode ancestor = this.getParentNode();
        while (ancestor != null) {
            ++levels;
            ancestor = ancestor.getParentNode();
        }
        return levels;
    }

    @Override
    public boolean isRootElement() {
        if (fParent == null) {
            return true;
        }
        return false;
    }

    /**
     * Subclasses compute their own length here. SmlBR returns 1.
     */
    protected abstract int calculateLength();

    /**
     * Prepends each level's child index while climbing. A node at index 2 under a parent that is
     * index 0 of the root gives "/0/2", and a root gives an empty string. The cast below assumes
     * every ancestor is an SmlElement.
     */
    @Override
    public String getPathFromRootElement() {
        SmlElement parent = fParent;
        SmlNode child = this;
        StringBuffer buffer = new StringBuffer();
        while (parent != null) {
            int num = parent.indexOf(child);
            buffer.insert(0, "/" + num);
            child = parent;
            parent = (SmlElement) parent.getParentNode();
        }
        return buffer.toString();
    }
}
