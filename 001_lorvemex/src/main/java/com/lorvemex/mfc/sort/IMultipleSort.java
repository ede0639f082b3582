/*
 * Exposes one sort property whose ordering and tie breakers can be changed.
 */
package com.lorvemex.mfc.sort;

public interface IMultipleSort
{
	IMutableSearchSortProperty getSortProperty();
}
