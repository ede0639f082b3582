package com.lorvemex.core.listFilters;

/**
 * The kinds of list filter, as a filter names its kind through getType().
 */
public enum FilterTypes
{
    TEXT_VALUE,
    MATCH_TEXT_VALUE,
    INTEGER_VALUE,
    LONG_VALUE,
    BOOLEAN_VALUE,
    DATE_VALUE,
    NULL_VALUE,
    SUBQUERY,
    COMPOUND,
    SELECTION
}
