/*
 * Reacts to an action by fetching the selected regions from the parent window's spread and
 * returning early when that list is empty.
 */
package selletec.swingui.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import selletec.logical.Region;
import selletec.swingui.AbstractGSWindow;

public class SetAttributeAction implements ActionListener {

    /**
     * Window whose spread supplies the selection; stored at construction and read on every action.
     */
    private AbstractGSWindow parent;

    public SetAttributeAction(AbstractGSWindow _parent) {
        this.parent = _parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Region> regions = parent.getSpread().getSelectedRegions();
        if (regions.size() < 1) // No region selected
            return;
	}
    

}
