/*
 * Base for a search step: it stores the spreads to search and an initially empty result list,
 * which execute fills and getResults returns.
 */
package selletec.image_search;

import java.util.ArrayList;
import java.util.List;

import selletec.image_search.logical.SearchResult;
import selletec.logical.Spread;

public abstract class SearchAction {

	protected List<Spread> spreadsToSearch;
	protected List<SearchResult> results;
	
	protected SearchAction(List<Spread> spreadsToSearch)
	{
		this.spreadsToSearch=spreadsToSearch;
		this.results=new ArrayList<SearchResult>();
	}	
	
	public abstract void execute();
	
	public List<SearchResult> getResults() {
		
		return this.results;
	}
	
}
