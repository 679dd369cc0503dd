package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import selletec.image_search.logical.SearchResult;

public class SuspendAction implements ItemListener {
	private SearchResult result;
	private SearchResultViewer parent;
	
	
	public SuspendAction(SearchResultViewer parent, SearchResult result){
		this.result = result;
		this.parent = parent;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		// Suspending a selected result drops its query from the bucket, found as in CheckAction,
		// then takes it off the removed list; unchecking does nothing.
		if(arg0.getStateChange() == ItemEvent.SELECTED){

			if (parent.getSelectedResults().contains(result)){
				parent.getBucket().remove(parent.getPreviousBucketSize()+parent.getSelectedResults().indexOf(result));
				parent.getSelectedResults().remove(result);
				parent.updateBucket(false);
			}
			parent.getRemovedResults().remove(result);
			parent.updateRemoved();
		}
	}

}
