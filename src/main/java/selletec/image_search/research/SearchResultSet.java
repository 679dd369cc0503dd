package selletec.image_search.research;

import java.util.ArrayList;
import java.util.List;

import selletec.image_search.logical.SearchResult;
import selletec.logical.Spread;

/**
 * Groups matched results, one from each query, with a combined score.
 */
public class SearchResultSet {
    private List<SearchResult> results;
    private double score;
    /**
     * 
     * @return A SearchResult list
     */
    public List<SearchResult> getResults(){
        return results;
    }
    public SearchResultSet(){
        results = new ArrayList<SearchResult>();
    }
    /**
     * 
     * @param result A SearchResut that should be included in the set
     */
    public void addResult(SearchResult result){
        results.add(result);
        // The score is recomputed from all members on every add.
        calculateScore();
    }
    /**
     * Calculate the score for this SearchResult set.
     * Score of each SearchResult were multiplied.
     */
    private void calculateScore(){
        if(results.size() == 0){
            return;
        }
        // Example: scores 0.8 and 0.5 give 0.4. An empty set keeps the default 0.0.
        score = results.get(0).getScore();
        for(int i = 1; i < results.size(); i++){
            score *= results.get(i).getScore();
        }
    }
    /**
     * 
     * @return Score of the set.Score of each SearchResult were multiplied.
     */
    public double getScore(){
        return score;
    }
    /**
     * Get the spread that contain all SearchResult in the set
     * @return Spread
     */
    public Spread getSpread(){
        // Throws on an empty set. Filters only add results that share one spread.
        return results.get(0).getSpread();
    }
}
