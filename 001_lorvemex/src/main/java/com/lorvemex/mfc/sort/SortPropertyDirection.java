package com.lorvemex.mfc.sort;

import com.lorvemex.core.servers.SortDirection;

/**
 * Two constants map to each SortDirection, so getSortDirection alone does not tell whether the
 * opposite direction is allowed; ASC_ONLY and ASC_BY_DEFAULT both give ASCENDING.
 */
public enum SortPropertyDirection
{
	/** property cannot be sorted on */
	NONE(SortDirection.NONE),

	/** property can only be sorted in ascending order */
	ASC_ONLY(SortDirection.ASCENDING),

	/** property can only be sorted in descending order */
	DESC_ONLY(SortDirection.DESCENDING),

	/** property can be sorted in both directions with ascending order the default */
	ASC_BY_DEFAULT(SortDirection.ASCENDING),

	/** property can be sorted in both directions with descending order the default */
	DESC_BY_DEFAULT(SortDirection.DESCENDING);

	private SortDirection sortDirection;

	private SortPropertyDirection(SortDirection sortDirection)
	{
		this.sortDirection = sortDirection;
	}

	public SortDirection getSortDirection()
	{
		return sortDirection;
	}
}
