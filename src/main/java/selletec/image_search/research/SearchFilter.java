package selletec.image_search.research;

import java.util.List;

import selletec.image_search.logical.SearchResult;

/**
 * 
 * @see SearchResultSet
 * @see LineFilter
 * @see SpreadFilter
 *
 */
public interface SearchFilter {
    /**
     * 
     * @param result In the list, each SearchResult is correspond to an image.
     * @return SearchResultSet
     */
    public List<SearchResultSet> filtering(List<List<SearchResult>> result);
}
