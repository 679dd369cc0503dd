/*
 * Pairs results from the first two result lists whenever both lie in the same spread, with no
 * check on line distance. Each match becomes a new two-member SearchResultSet scored as the
 * product of both scores.
 */
package selletec.image_search.research;

import java.util.ArrayList;
import java.util.List;

import selletec.image_search.logical.SearchResult;

/**
 * Find all similar SearchResult pairs that are contained in the same spread
 *
 */
public class SpreadFilter implements SearchFilter{

    @Override
    public List<SearchResultSet> filtering(List<List<SearchResult>> results) {
        List<SearchResult> result1 = results.get(0);
        List<SearchResult> result2 = results.get(1);
        return filtering(result1, result2);
    }

    /**
     * Every pair across the two lists is tested, so lists of 10 and 20 results make 200 spread
     * comparisons and up to 200 sets.
     */
    private List<SearchResultSet> filtering(List<SearchResult> result1,
            List<SearchResult> result2) {
        List<SearchResultSet> result = new ArrayList<SearchResultSet>();
        for(int i = 0; i < result1.size(); i++){
            SearchResult res1 = result1.get(i);
            for(int j = 0; j < result2.size(); j++){
                SearchResult res2 = result2.get(j);
                if(res1.getSpread().equals(res2.getSpread())){
                    SearchResultSet set = new SearchResultSet();
                    set.addResult(res1);
                    set.addResult(res2);
                    result.add(set);
                }
            }
        }
        return result;
    }

}
