/*
 * Check box tied to one SearchResult. Its item handler adds the result's query to the viewer's
 * bucket when checked and removes it when unchecked. Changes are ignored while the result is on
 * the removed list. The unchecked branch acts only if the result is selected, so a repeated
 * uncheck removes nothing.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import selletec.image_search.logical.SearchResult;

public class ColleagueCheckBox extends JCheckBox implements ItemListener {
	SearchResultViewer parent;

	SearchResult result;

	
	AbstractSearchResultPanel mediator;
	
	public ColleagueCheckBox(String text, SearchResultViewer parent, SearchResult result){
		super(text);
		this.parent = parent;
		this.result = result;
		
	}

	public void setMediator(AbstractSearchResultPanel mediator){
		this.mediator = mediator;
	}
	
	/**
	 * Only enables or disables the box; its state and the bucket stay as they are.
	 */
	public void setColleagueEnabled(boolean b){
		setEnabled(b);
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
			if (parent.getSelectedResults().contains(result)){
				// Selected results sit in the bucket after the first getPreviousBucketSize()
				// entries, in selection order.
				parent.getBucket().remove(parent.getPreviousBucketSize()+parent.getSelectedResults().indexOf(result));
				parent.getSelectedResults().remove(result);
				parent.updateBucket(true);
			}
		}
		
	}

}
