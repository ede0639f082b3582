package com.lorvemex.core.database.list;

import com.lorvemex.core.database.dataTypes.DataType;

/**
 * A filter clause built from columns, comparison operators and the values to compare with.
 */
public interface IConfiguredFilterClause extends IFilterClause
{
    /**
     * Set the alias of the table whose columns the clause compares, such as the alias of a joined table.
     *
     * @param alias
     *            The table alias.
     */
    public void setAlias(String alias);

    /**
     * @return The first value of the clause, or null if it was built without values.
     */
    public Object getValue();

    /**
     * Get the data type of a column of the clause.
     *
     * @param index
     *            The position of the column, from 0.
     * @return The data type.
     */
    public DataType getColumnType(int index);
}
