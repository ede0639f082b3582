package com.lorvemex.mfc.sort;

import com.lorvemex.core.entities.IEntity;

/**
 * A sort with a default sort property and an optional reverse sort property.
 */
public interface IDirectionalSort extends IEntity
{
	/**
	 * @return The default sort property
	 */
	ISearchSortProperty getSortProperty();
	
	/**
	 * @return the reverse sort, or null if there is none
	 */
	ISearchSortProperty getReverseSortProperty();
}
