/*
 * Single-method contract mapping one search result to a filtered result.
 */
package selletec.image_search;

import selletec.image_search.logical.SearchResult;

public interface ImageSearchFilter {
	public SearchResult filter(SearchResult result);
}
