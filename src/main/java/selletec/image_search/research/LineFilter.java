/*
 * Pairs results from the first two result lists when both lie in the same spread and their line
 * indexes differ by at most the threshold. Each such pair becomes a new two-member
 * SearchResultSet; any lists after the second are ignored.
 */
package selletec.image_search.research;

import java.util.ArrayList;
import java.util.List;

import selletec.image_search.logical.SearchResult;

public class LineFilter implements SearchFilter{
    private int num;
    /**
     * 
     * @param num The threshold of the difference of line index
     */
    public LineFilter(int num){
        this.num = num;
    }

    @Override
    public List<SearchResultSet> filtering(List<List<SearchResult>> results) {
        List<SearchResult> result1, result2;
        result1 = results.get(0);
        result2 = results.get(1);
        return filtering(result1, result2);
    }
    
    /**
     * Compares every result in the first list with every result in the second, so output follows
     * the first list's order and one result can appear in many sets.
     */
    private List<SearchResultSet> filtering(List<SearchResult> result1, List<SearchResult> result2){
        List<SearchResultSet> result = new ArrayList<SearchResultSet>();
        for(int i = 0; i < result1.size(); i++){
            SearchResult res1 = result1.get(i);
            for(int j = 0; j < result2.size(); j++){
                SearchResult res2 = result2.get(j);
                if(res1.getSpread().equals(res2.getSpread())){
                    // Example: line indexes 5 and 8 give a difference of 3, so the pair is kept
                    // when the threshold is 3 or more.
                    int dif = Math.abs(res1.getLineIndex() - res2.getLineIndex());
                    if(dif <= num){
                        SearchResultSet set = new SearchResultSet();
                        set.addResult(res1);
                        set.addResult(res2);
                        result.add(set);
                    }
                }
            }
        }
        return result;
    }

}
