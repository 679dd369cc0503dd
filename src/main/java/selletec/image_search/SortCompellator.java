/*
 * Orders search results by ascending score; a positive return means the first score is greater,
 * and equal scores compare as zero.
 */
package selletec.image_search;

import java.util.Comparator;

import selletec.image_search.logical.SearchResult;

public class SortCompellator implements Comparator {
	
	public SortCompellator()
	{
		
	}
	
	public int compare(Object o1,Object o2)
	{
		SearchResult res1=(SearchResult)o1;
		SearchResult res2=(SearchResult)o2;
		
		double s1=res1.getScore();
		double s2=res2.getScore();
		
		if(s1<s2)
			return -1;
		else if(s1>s2)
			return 2;
		else
			return 0;
	}

}
