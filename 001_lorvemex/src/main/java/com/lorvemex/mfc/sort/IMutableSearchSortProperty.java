package com.lorvemex.mfc.sort;

import com.lorvemex.core.servers.IOrderByProperty;

/**
 * Write side of ISearchSortProperty; SearchSortProperty implements both, and
 * DirectionalSortBuilder fills one through these setters.
 */
public interface IMutableSearchSortProperty extends ISearchSortProperty
{
	/**
	 * Set the order by property
	 */
	void setOrderByProperty(IOrderByProperty orderByProperty);

	/**
	 * Set the sort description
	 */
	void setSortDescription(String sortDescription);

	/**
	 * Add a tie breaker into the tie breaker list
	 */
	boolean addTieBreaker(IOrderByProperty tieBreakerProperty);

	/**
	 * Remove a tie breaking property from the tie breaker list 
	 */
	boolean removeTieBreaker(IOrderByProperty tieBreakerProperty);

	/**
	 * Clear the tie breakers list
	 */
	void clearTieBreakers();

}
