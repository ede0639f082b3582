package com.lorvemex.mfc.database;

/**
 * Interface for a query used to return a data set related to a given hierarchy
 * and tillpoint. Start and end date filters will apply to the query,
 * configurable via additional setters.
 * <p>
 * Note that a top level RegionLevel column will be added, along with the
 * columns specified via addColumn.
 */
public interface IRegionHierarchyDateRangeSelectQuery
    extends IRegionHierarchySelectQuery
{
    /**
     * @param startDateColumnName
     *            The name of the column in the input query used to match the
     *            start date on a record in the database
     */
    public void setStartDateColumnName(String startDateColumnName);

    /**
     * @param endDateColumnName
     *            The name of the column in the input query used to match the end
     *            date on a record in the database
     */
    public void setEndDateColumnName(String endDateColumnName);
}
