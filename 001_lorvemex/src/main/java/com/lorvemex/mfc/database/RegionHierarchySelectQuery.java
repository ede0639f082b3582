/*
 * Builds a SELECT that returns rows of a configured data table whose region, matched through three
 * group columns, is one of the ten level groups of a region given at execution time. Callers set
 * the table, the selected columns, extra ID columns and the group column names through the setters
 * and add methods; getSQL then builds the text from that state in generateSQL. Subclasses add
 * filtering and ordering by overriding getWhereClause and getOrderByClause, which are appended
 * last. Placeholders are positional: one per ID column in the order added, then three for the
 * region's group id, type id and hierarchy id, then any the WHERE text adds.
 */
package com.lorvemex.mfc.database;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.query.FilterQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.mfc.group.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Query to return a data set related to a given hierarchy and region.
 * <p>
 * Note that a top level RegionLevel column will be added, along with the
 * columns specified via addColumn.
 */
public class RegionHierarchySelectQuery
    extends FilterQuery
    implements IRegionHierarchySelectQuery
{
    /**
     * Emitted through the translator's escaping as the FROM table; it starts as an empty string
     * and stays so until setDataTableName is called.
     */
    private String dataTableName;
    /**
     * Selected columns, in the order they were added; each appears as t.name AS name after the
     * RegionLevel column. Duplicates are kept.
     */
    private List<String> columns;
    /**
     * Columns compared to placeholders in the r1 join; their order is the order of the first
     * parameters the caller must bind.
     */
    private List<String> idColumns;
    /**
     * Column names in the data table that the three r1 join conditions compare against the region
     * table's Group_Id, Group_Type_Id and Group_Hierarchy_Id.
     */
    private String groupIdColumnName;
    private String groupTypeIdColumnName;
    private String groupHierarchyIdColumnName;
    
    /**
     * Alias of the data table in the generated SQL, shared with subclasses so their WHERE and
     * ORDER BY text can refer to the same rows.
     */
    protected static final String TABLE_ALIAS = "t";

    /**
     * Create an empty query
     * 
     * @param translator
     *            the {@link IQueryTranslator} to use when generating/executing
     *            the SQL
     */
    public RegionHierarchySelectQuery(IQueryTranslator translator)
    {
        super(translator);
        dataTableName = "";
        columns = new ArrayList<String>();
        idColumns = new ArrayList<String>();
        // Defaults equal the region table's own column names, so a data table using those names
        // needs no setter calls.
        groupIdColumnName = "Group_Id";
        groupTypeIdColumnName = "Group_Type_Id";
        groupHierarchyIdColumnName = "Group_Hierarchy_Id";
    }

    @Override
    public void addColumns(String[] columnNames)
    {
        // A null array throws NullPointerException here; no check is made.
        for (int i = 0; i < columnNames.length; i++)
        {
            columns.add(columnNames[i]);
        }
    }

    @Override
    public void addColumn(String columnName)
    {
        columns.add(columnName);
    }

    @Override
    public void addIdColumns(String[] columnNames)
    {
        for (int i = 0; i < columnNames.length; i++)
        {
            idColumns.add(columnNames[i]);
        }
    }

    @Override
    public void addIdColumn(String columnName)
    {
        idColumns.add(columnName);
    }

    /**
     * The SQL is rebuilt on each call, so changes made through the setters after an earlier call
     * show up in the next result.
     */
    public String getSQL()
        throws DatabaseException
    {
        return generateSQL();
    }

    /**
     * Generates the SQL for retrieving data for the supplied region hierarchy.
     * 
     * @return the SQL
     */
    private String generateSQL() throws DatabaseException
    {
        IEntityMapping regionMappings = null;
        try
        {
            // The region table name comes from the persistence mapping for Region, not from a
            // constant, so both joins follow the configured mapping.
            regionMappings = MappingManager.getInstance().getMapping(Region.ENTITY_QNAME);
        }
        catch (DatabaseException e)
        {
            throw e;
        }

        StringBuilder out = new StringBuilder();

        // RegionLevel is always the first column, ahead of any added column, so selected columns
        // start at the second position of the result.
        out.append("SELECT r1." + translator.escapeReservedWords("Level") + " AS "
                + translator.escapeReservedWords("RegionLevel"));

        Iterator<String> iter = columns.iterator();
        while (iter.hasNext())
        {
            String columnName = iter.next();
            out.append(", " + TABLE_ALIAS + "." + translator.escapeReservedWords(columnName) + " AS "
                    + translator.escapeReservedWords(columnName));
        }

        out.append(" FROM ");

        // For example, with table Sales, column Amount and ID column Store_Id this yields (before
        // escaping) SELECT r1.Level AS RegionLevel, t.Amount AS Amount FROM Sales t, then the
        // joins below.
        out.append(translator.escapeReservedWords(dataTableName) + " " + TABLE_ALIAS);

        out.append(" INNER JOIN " + translator.escapeReservedWords(regionMappings.getTableName()) + " r1");
        out.append(" ON r1." + translator.escapeReservedWords("Group_Id") + " = "
                + TABLE_ALIAS + "." + translator.escapeReservedWords(groupIdColumnName));
        out.append(" AND r1." + translator.escapeReservedWords("Group_Type_Id")
                + " = " + TABLE_ALIAS + "." + translator.escapeReservedWords(groupTypeIdColumnName));
        out.append(" AND r1." + translator.escapeReservedWords("Group_Hierarchy_Id")
                + " = " + TABLE_ALIAS + "." + translator.escapeReservedWords(groupHierarchyIdColumnName));

        // Each ID column adds one more condition and one more placeholder to the r1 join; with no
        // ID columns, the first placeholder is the r2 group id.
        for(String idColumnName : idColumns)
        {
            out.append(" AND " + TABLE_ALIAS + "." + translator.escapeReservedWords(idColumnName) + " = ?");
        }

        // The second join of the same table picks the single region row named by the three
        // placeholders; r1 is the region of each data row.
        out.append(" INNER JOIN " + translator.escapeReservedWords(regionMappings.getTableName()) + " r2");
        out.append(" ON r2." + translator.escapeReservedWords("Group_id") + " = ?");
        out.append(" AND r2." + translator.escapeReservedWords("Group_Type_Id")
                + " = ?");
        out.append(" AND r2." + translator.escapeReservedWords("Group_Hierarchy_Id") + " = ?");
        // Requiring matching type and hierarchy ids keeps r1 and r2 within one hierarchy, so the
        // level comparison below only relates groups of that hierarchy.
        out.append(" AND r1." + translator.escapeReservedWords("Group_Type_Id")
                + " = r2." + translator.escapeReservedWords("Group_Type_Id"));
        out.append(" AND r1." + translator.escapeReservedWords("Group_Hierarchy_Id") + " = r2."
                + translator.escapeReservedWords("Group_Hierarchy_Id"));
        /*
         * Match the data row's region against any of the top 10 levels of the
         * supplied region's hierarchy.
         */
        out.append(
                " AND (r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                        + translator.escapeReservedWords("Level_1_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_2_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_3_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_4_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_5_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_6_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_7_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_8_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_9_Group_Id"));
        out.append(" OR r1." + translator.escapeReservedWords("Group_Id") + " = r2."
                + translator.escapeReservedWords("Level_10_Group_Id"));
        out.append(" )");

        // WHERE and ORDER BY text come last so overriding classes can add filters and sort keys
        // without rebuilding the joins; their placeholders follow the join placeholders.
        out.append(getWhereClause());
        out.append(getOrderByClause());

        return out.toString();
    }

    /**
     * Allow extensions to include an additional where clause.
     * 
     * @return an ' WHERE' clause or an empty String
     */
    protected String getWhereClause()
    {
        // An empty string adds nothing; overrides check its length to choose between starting a
        // WHERE and joining with AND.
        return "";
    }

    /**
     * Allow extensions to include an additional order by clause.
     * 
     * @return an ' ORDER BY' clause or an empty String
     */
    protected String getOrderByClause()
    {
        // Sorts by the RegionLevel value, highest first; overrides append further sort keys after
        // a comma.
        return " ORDER BY " + translator.escapeReservedWords("RegionLevel") + " DESC";
    }

    @Override
    public void setDataTableName(String dataTableName)
    {
        this.dataTableName = dataTableName;
    }

    @Override
    public void setGroupIdColumnName(String groupIdColumnName)
    {
        this.groupIdColumnName = groupIdColumnName;
    }

    @Override
    public void setGroupTypeIdColumnName(String groupTypeIdColumnName)
    {
        this.groupTypeIdColumnName = groupTypeIdColumnName;
    }

    @Override
    public void setGroupHierarchyIdColumnName(String groupHierarchyIdColumnName)
    {
        this.groupHierarchyIdColumnName = groupHierarchyIdColumnName;
    }
}
