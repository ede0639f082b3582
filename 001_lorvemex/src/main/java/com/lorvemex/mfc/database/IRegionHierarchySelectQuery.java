package com.lorvemex.mfc.database;

import com.lorvemex.core.database.query.IFilterQuery;

/**
 * Interface for a query used to return a data set related to a given hierarchy
 * and region
 * <p>
 * Note that a top level RegionLevel column will be added, along with the
 * columns specified via addColumn.
 */
public interface IRegionHierarchySelectQuery
    extends IFilterQuery
{
    /**
     * @param columnNames
     *            an array of columns to include in the select. The column is
     *            assumed to exist at the top level of the data table being
     *            selected.
     */
    public void addColumns(String[] columnNames);

    /**
     * @param columnName
     *            a column to include in the select. The column is assumed to
     *            exist at the top level of the data table being selected.
     */
    public void addColumn(String columnName);

    /**
     * Add one or more columns that should be used to generate the INNER JOIN to
     * the data table for the supplied ID values. The query parameters will be
     * PreparedStatement place holders and will be supplied positionally in the
     * order in which they are added to the query.
     * 
     * @param columnNames
     *            an array of columns to include in the inner join. The column
     *            is assumed to exist at the top level of the data table being
     *            selected.
     */
    public void addIdColumns(String[] columnNames);

    /**
     * Add one or more columns that should be used to generate the INNER JOIN to
     * the data table for the supplied ID values. The query parameters will be
     * PreparedStatement place holders and will be supplied positionally in the
     * order in which they are added to the query.
     * 
     * @param columnName
     *            a column to include in the inner join. The column is assumed
     *            to exist at the top level of the data table being selected.
     */
    public void addIdColumn(String columnName);

    /**
     * Sets the name of the table to use when selecting the data.
     * 
     * @param dataTableName
     *            the name of the table
     */
    public void setDataTableName(String dataTableName);

    /**
     * Sets the name of the column in the supplied query to match against the
     * Group_Id column of the hierarchy. This is the match highlighted below:
     * 
     * <pre>
     * SELECT r1.Level AS RegionLevel, t.COLUMN_NAME AS COLUMN_NAME FROM X t
     *  INNER JOIN Y r1 ON r1.Group_Id = t.COLUMN_NAME <--------------- HERE
     *      AND r1.Group_Type_Id = t.GTI_COLUMN_NAME
     *      AND r1.Group_Hierarchy_Id = t.GHI_COLUMN_NAME
     *  INNER JOIN Y r2 ON r2.Group_id = ? AND r2.Group_Type_Id = ? AND r2.Group_Hierarchy_Id = ?
     *      AND (r1.Group_Id = r2.LEVEL_1_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_2_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_3_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_4_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_5_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_6_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_7_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_8_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_9_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_10_GROUP_ID)
     * </pre>
     * 
     * @param groupIdColumnName
     *            the name of the "Group_Id" column in the input query
     */
    public void setGroupIdColumnName(String groupIdColumnName);

    /**
     * Sets the name of the column in the supplied query to match against the
     * Group_Type_Id column of the hierarchy. This is the match highlighted below:
     * 
     * <pre>
     * SELECT r1.Level AS RegionLevel, t.COLUMN_NAME AS COLUMN_NAME FROM X t
     *  INNER JOIN Y r1 ON r1.Group_Id = t.COLUMN_NAME 
     *      AND r1.Group_Type_Id = t.GTI_COLUMN_NAME <--------------- HERE
     *      AND r1.Group_Hierarchy_Id = t.GHI_COLUMN_NAME
     *  INNER JOIN Y r2 ON r2.Group_id = ? AND r2.Group_Type_Id = ? AND r2.Group_Hierarchy_Id = ?
     *      AND (r1.Group_Id = r2.LEVEL_1_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_2_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_3_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_4_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_5_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_6_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_7_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_8_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_9_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_10_GROUP_ID)
     * </pre>
     * 
     * @param groupTypeIdColumnName
     *            the name of the "Group_Type_Id" column in the input query
     */
    public void setGroupTypeIdColumnName(String groupTypeIdColumnName);

    /**
     * Sets the name of the column in the supplied query to match against the
     * Group_Hierarchy_Id column of the hierarchy. This is the match highlighted below:
     * 
     * <pre>
     * SELECT r1.Level AS RegionLevel, t.COLUMN_NAME AS COLUMN_NAME FROM X t
     *  INNER JOIN Y r1 ON r1.Group_Id = t.COLUMN_NAME 
     *      AND r1.Group_Type_Id = t.GTI_COLUMN_NAME
     *      AND r1.Group_Hierarchy_Id = t.GHI_COLUMN_NAME <--------------- HERE
     *  INNER JOIN Y r2 ON r2.Group_id = ? AND r2.Group_Type_Id = ? AND r2.Group_Hierarchy_Id = ?
     *      AND (r1.Group_Id = r2.LEVEL_1_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_2_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_3_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_4_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_5_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_6_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_7_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_8_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_9_GROUP_ID
     *          OR r1.Group_Id = r2.LEVEL_10_GROUP_ID)
     * </pre>
     * 
     * @param groupHierarchyIdColumnName
     *            the name of the "Group_Hierarchy_Id" column in the input query
     */
    public void setGroupHierarchyIdColumnName(String groupHierarchyIdColumnName);
}
