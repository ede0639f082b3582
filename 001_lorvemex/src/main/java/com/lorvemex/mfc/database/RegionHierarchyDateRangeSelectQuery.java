package com.lorvemex.mfc.database;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;

/**
 * Query to return a data set related to a given hierarchy and region. Start and
 * end date filters will apply to the query, configurable via additional setters.
 * <p>
 * Note that a top level RegionLevel column will be added, along with the
 * columns specified via addColumn.
 */
public class RegionHierarchyDateRangeSelectQuery
    extends RegionHierarchySelectQuery
    implements IRegionHierarchyDateRangeSelectQuery
{
    private String startDateColumnName;
    private String endDateColumnName;

    /**
     * Create an empty query
     * 
     * @param translator
     *            the {@link IQueryTranslator} to use when generating/executing
     *            the SQL
     */
    public RegionHierarchyDateRangeSelectQuery(IQueryTranslator translator)
    {
        super(translator);
        // Default column names, replaced by the setters; both must exist on the data table under
        // the alias t.
        startDateColumnName = "Start_Date";
        endDateColumnName = "End_Date";
    }

    @Override
    protected String getWhereClause()
    {
        // The base returns an empty string, so this clause begins with " WHERE". Its two
        // placeholders follow all join placeholders: the start-date value first, then the end-date
        // value.
        StringBuffer out = new StringBuffer(super.getWhereClause());

        if (out.length() > 0)
        {
            out.append(" AND");
        }
        else
        {
            out.append(" WHERE");
        }

        // A null start or end date leaves that side of the range open, so a row with both null
        // matches any supplied date.
        out.append(" (" + TABLE_ALIAS + "."
                + translator.escapeReservedWords(startDateColumnName)
                + " IS NULL OR " + TABLE_ALIAS + "."
                + translator.escapeReservedWords(startDateColumnName) + " <= ?)");
        out.append("AND (" + TABLE_ALIAS + "."
                + translator.escapeReservedWords(endDateColumnName)
                + " IS NULL OR " + TABLE_ALIAS + "."
                + translator.escapeReservedWords(endDateColumnName) + " >= ?)");

        return out.toString();
    }

    @Override
    protected String getOrderByClause()
    {
        // The base clause is never empty, so the date keys follow RegionLevel DESC. Null start
        // dates sort first, then later starts; null end dates sort first, then earlier ends.
        StringBuffer out = new StringBuffer(super.getOrderByClause());

        if (out.length() > 0)
        {
            out.append(",");
        }
        else
        {
            out.append(" ORDER BY");
        }

        out.append(
                " CASE WHEN " + TABLE_ALIAS + "." + translator.escapeReservedWords(startDateColumnName)
                        + " IS NULL THEN 0 ELSE 1 END");
        out.append(", " + TABLE_ALIAS + "." + translator.escapeReservedWords(startDateColumnName) + " DESC");

        out.append(", CASE WHEN " + TABLE_ALIAS + "." + translator.escapeReservedWords(endDateColumnName)
                + " IS NULL THEN 0 ELSE 1 END");
        out.append(", " + TABLE_ALIAS + "." + translator.escapeReservedWords(endDateColumnName));

        return out.toString();
    }

    @Override
    public void setStartDateColumnName(String startDateColumnName)
    {
        this.startDateColumnName = startDateColumnName;
    }

    @Override
    public void setEndDateColumnName(String endDateColumnName)
    {
        this.endDateColumnName = endDateColumnName;
    }
}
