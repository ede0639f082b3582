package com.lorvemex.core.database.list;

/**
 * A list of rows with named columns.
 */
public interface IBaseDataList
{
    /**
     * @return The names of the columns, in the order of each row's values.
     */
    public String[] getColumnNames();
}
