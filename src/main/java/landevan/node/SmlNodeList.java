/*
 * Read-only indexed view that uses the passed Vector directly, so later changes to it show
 * through.
 */
package landevan.node;

import java.util.Vector;

public class SmlNodeList {

    private Vector fChildren;

    public SmlNodeList() {
        fChildren = new Vector();
    }

    public SmlNodeList(Vector children) {
        fChildren = children;
    }

    public int getLength() {
        return fChildren.size();
    }

    /**
     * Returns null for a negative or too-large index instead of throwing.
     */
    public SmlNode item(int index) {
        try {
            return (SmlNode) fChildren.get(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
