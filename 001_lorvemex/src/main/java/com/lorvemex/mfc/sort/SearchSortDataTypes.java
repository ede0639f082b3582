/*
 * Names the application process data entries used for sort state, each pairing a string key with
 * the Java class its value must have. A private constructor on an abstract class stops both
 * instantiation and subclassing outside this class, so only the constants are used.
 */
package com.lorvemex.mfc.sort;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

/**
 * Collection of sort related data types
 */
public abstract class SearchSortDataTypes
{
	private SearchSortDataTypes()
	{
	}
	
	public static final String DIRECTIONAL_SORT_DATA_NAME = "lorvemex.search.DirectionalSort";
	/**
	 * The value under this key is a single IDirectionalSort.
	 */
	public static final IApplicationProcessDataType DIRECTIONAL_SORT_DATA_TYPE = 
			new ApplicationProcessDataType(DIRECTIONAL_SORT_DATA_NAME, IDirectionalSort.class);
	
	public static final String DIRECTIONAL_SORT_LIST_DATA_NAME = "lorvemex.search.DirectionalSortList";
	/**
	 * Only List is recorded here, so the element type of the list is not checked by this data
	 * type.
	 */
	public static final IApplicationProcessDataType DIRECTIONAL_SORT_LIST_DATA_TYPE = 
			new ApplicationProcessDataType(DIRECTIONAL_SORT_LIST_DATA_NAME, List.class);
	
	
	public static final String SORT_PROPERTY_NAME_DATA_NAME = "lorvemex.search.SortProperty";
	public static final IApplicationProcessDataType SORT_PROPERTY_NAME_DATA = new ApplicationProcessDataType(SORT_PROPERTY_NAME_DATA_NAME, String.class);
	public static final String TIE_BREAKER_SORTS_DATA_NAME = "lorvemex.search.SortTieBreakers";
	public static final IApplicationProcessDataType TIE_BREAKER_SORTS_DATA = new ApplicationProcessDataType(TIE_BREAKER_SORTS_DATA_NAME, List.class);
	/**
	 * The direction is kept as a String, not as a SortDirection value.
	 */
	public static final String SORT_DIRECTION_DATA_NAME = "lorvemex.search.SortDirection";
	public static final IApplicationProcessDataType SORT_DIRECTION_DATA = new ApplicationProcessDataType(SORT_DIRECTION_DATA_NAME, String.class);	
	/**
	 * This entry and the descending one hold the description text for each direction as separate
	 * strings.
	 */
	public static final String ASCENDING_DESCRIPTION_DATA_NAME = "lorvemex.search.SortAscendingDescription";
	public static final IApplicationProcessDataType ASCENDING_DESCRIPTION_DATA = new ApplicationProcessDataType(ASCENDING_DESCRIPTION_DATA_NAME, String.class);	
	public static final String DESCENDING_DESCRIPTION_DATA_NAME = "lorvemex.search.SortDescendingDescription";
	public static final IApplicationProcessDataType DESCENDING_DESCRIPTION_DATA = new ApplicationProcessDataType(DESCENDING_DESCRIPTION_DATA_NAME, String.class);	

}
