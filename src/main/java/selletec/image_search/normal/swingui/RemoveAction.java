/*
 * Toggles whether a result is on the viewer's removed list, then refreshes the viewer. While a
 * result is listed, the check handlers ignore it.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import selletec.image_search.logical.SearchResult;

public class RemoveAction implements ItemListener {
	private SearchResult result;
	private SearchResultViewer parent;
	
	
	public RemoveAction(SearchResultViewer parent, SearchResult result){
		this.result = result;
		this.parent = parent;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		if(arg0.getStateChange() == ItemEvent.SELECTED){
			parent.getRemovedResults().add(result);
			parent.updateRemoved();
		}else{
			// Removal is guarded, so an uncheck for a result not on the list does not refresh the
			// viewer.
			if (parent.getRemovedResults().contains(result)){
				parent.getRemovedResults().remove(result);
				parent.updateRemoved();
			}
		}
	}
}
