/*
 * Responds to a result's check box by adding the result's query to the viewer's bucket when
 * checked and removing it when unchecked. A result on the removed list is ignored.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import selletec.image_search.logical.SearchResult;

public class CheckAction implements ItemListener {
	private SearchResult result;
	private SearchResultViewer parent;

	AbstractSearchResultPanel mediator;
	public CheckAction(SearchResultViewer parent, SearchResult result){
		this.result = result;
		this.parent = parent;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		if(parent.getRemovedResults().contains(result)){
			return;
		}
		if(arg0.getStateChange() == ItemEvent.SELECTED){
			parent.getSelectedResults().add(result);
			parent.getBucket().add(result.toQuery());
			parent.updateBucket(false);
		}else{
			// The index must be read before the result leaves the selected list. For example, with
			// 2 earlier bucket entries and the result at selected index 1, bucket entry 3 is
			// removed.
			if (parent.getSelectedResults().contains(result)){
				parent.getBucket().remove(parent.getPreviousBucketSize()+parent.getSelectedResults().indexOf(result));
				parent.getSelectedResults().remove(result);
				parent.updateBucket(true);
			}
		}

	}
}
