/*
 * Runs a sequence of child search actions over the same spreads, gathers their results into the
 * inherited list, and sorts them by ascending score. Actions come from a query bucket, a supplied
 * list, or later add calls. setPreviousResults lets a run reuse earlier results and skip the
 * actions that produced them.
 */
package selletec.image_search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selletec.image_search.logical.GSQuery;
import selletec.image_search.logical.QueryBucket;
import selletec.image_search.logical.SearchResult;
import selletec.logical.Spread;

public class MultiSearchAction extends SearchAction{

	private List<SearchAction> searchActions;
	
	private int beginCount;
	
	
	
	public MultiSearchAction(QueryBucket bucket,List<Spread> spreadsToSearch) {
		super(spreadsToSearch);
		
		beginCount=0;
		
		searchActions=new ArrayList<SearchAction>();
		
		for(int i=0;i<bucket.size();i++)
		{
			searchActions.add(new SearchQueryAction(bucket.get(i),spreadsToSearch));
		}
		
	}
	
	public MultiSearchAction(List<Spread> spreadsToSearch)
	{
		super(spreadsToSearch);
		
		beginCount=0;
		
		searchActions=new ArrayList<SearchAction>();
	}
	
	public MultiSearchAction(List<SearchAction> actions,List<Spread> spreadsToSearch)
	{
		super(spreadsToSearch);
		
		beginCount=0;
		
		// Keeps the caller's list itself, so add appends to that same list.
		searchActions=actions;
	}
	
	/**
	 * Prior results are appended, and execute then skips the first size actions.
	 */
	public void setPreviousResults(List<SearchResult> results,int size)
	{
		this.results.addAll(results);
		
		beginCount=size;
		
	}
	
	public void add(GSQuery query)
	{
		
		SearchAction action=new SearchQueryAction(query,this.spreadsToSearch);
		
		searchActions.add(action);
		
	
	}
	
	
	public void execute(){
		
		for(int i=beginCount;i<searchActions.size();i++)
			{	
				searchActions.get(i).execute();
				
				results.addAll(searchActions.get(i).getResults());
			}
		
		sorting();
	}
	
	private void sorting(){
		
		SearchResult[] arrays=this.results.toArray(new SearchResult[0]);
		
		
		Arrays.sort(arrays,new SortCompellator());
		
		// The sorted list is fixed-size and cannot be appended to afterwards.
		this.results=Arrays.asList(arrays);
		
		
	}
	
	
	/**
	 * Static variant that returns a sorted fixed-size list and leaves the input list unchanged.
	 */
	public static List<SearchResult> sorting(List<SearchResult> results)
	{
		SearchResult[] arrays=results.toArray(new SearchResult[0]);
		
		
		Arrays.sort(arrays,new SortCompellator());
		
		return Arrays.asList(arrays);
	}



	@Override
	public List<SearchResult> getResults() {
		
		return this.results;
	}

}
