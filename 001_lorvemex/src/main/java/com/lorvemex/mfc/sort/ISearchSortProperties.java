package com.lorvemex.mfc.sort;

import java.util.List;

/**
 * Holds the available directional sorts and the selected sort property.
 */
public interface ISearchSortProperties
{
	/**
	 * Entries may be uni- or bi-directional; uni-directional ones return null for the reverse
	 * property.
	 */
	List<IDirectionalSort> getDirectionalSorts();

	ISearchSortProperty getSelectedSortProperty();

	void setSelectedSortProperty(ISearchSortProperty selectedSortProperty);

}
