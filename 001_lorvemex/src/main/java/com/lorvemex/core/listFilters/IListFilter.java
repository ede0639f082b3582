package com.lorvemex.core.listFilters;

/**
 * A filter of a list: it restricts the rows of a list to those whose filtered properties match its value. The list's
 * metadata names the properties of each filter identifier; a filter with a join identifier applies to the entity of
 * that join.
 */
public interface IListFilter
{
    /**
     * @return The identifier of the filter.
     */
    public String getId();

    /**
     * @param id
     *            The identifier of the filter.
     */
    public void setId(String id);

    /**
     * @return The value (the first of several), or null.
     */
    public Object getValue();

    /**
     * @return The values, or null when none is set.
     */
    public Object[] getValues();

    /**
     * @param values
     *            The values; the filter matches any of them.
     */
    public void setValues(Object[] values);

    /**
     * @return How the column is compared with the value.
     */
    public ComparisonOperators getComparisonOperator();

    /**
     * @param operator
     *            How the column is compared with the value.
     */
    public void setComparisonOperator(ComparisonOperators operator);

    /**
     * @return The identifier of the join whose entity the filter applies to, or null for the listed entity.
     */
    public String getJoinId();

    /**
     * @param joinId
     *            The identifier of the join whose entity the filter applies to.
     */
    public void setJoinId(String joinId);

    /**
     * @param hidden
     *            Whether the filter is kept out of view.
     */
    public void setHidden(boolean hidden);

    /**
     * @param forceApplicable
     *            Whether the filter applies even without a value.
     */
    public void setForceApplicable(boolean forceApplicable);

    /**
     * @return Whether the filter applies to the list: it has a value, or is forced to apply.
     */
    public boolean isApplicable();

    /**
     * @return Whether rows whose column is null also match.
     */
    public boolean isOrNull();

    /**
     * @param orNull
     *            Whether rows whose column is null also match.
     */
    public void setOrNull(boolean orNull);

    /**
     * @return Whether the filter only supplies the value of a parameter of a custom query (a "?" of a sub-query),
     *         in the order the filters are added, instead of a condition of its own.
     */
    public boolean isCustomQueryFilter();

    /**
     * @param customQueryFilter
     *            Whether the filter only supplies a parameter of a custom query.
     */
    public void setCustomQueryFilter(boolean customQueryFilter);

    /**
     * @return The kind of the filter.
     */
    public String getType();

    /**
     * @return The region group that the filter's selection stands for, or null.
     */
    public Object getGroupRegion();
}
