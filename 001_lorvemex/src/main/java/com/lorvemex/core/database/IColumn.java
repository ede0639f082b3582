package com.lorvemex.core.database;

import com.lorvemex.core.database.dataTypes.DataType;

/**
 * A column of a table, as used when columns are added to an existing table.
 */
public interface IColumn
{
    /**
     * @return The column name.
     */
    public String getName();

    /**
     * @return The data type of the column.
     */
    public DataType getType();

    /**
     * @return The length of a text column; 0 for the default.
     */
    public int getLength();

    /**
     * @return Whether the column accepts null.
     */
    public boolean isNullable();
}
