package com.lorvemex.commonUI;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Map;

/**
 * The data types of the search actions.
 */
public class SearchDataTypes
{
    /** The facet counts of groups, by group key. */
    public static final IApplicationProcessDataType GROUP_FACET_COUNTS_DATA =
        new ApplicationProcessDataType("lorvemex.search.GroupFacetCounts", Map.class);
}
