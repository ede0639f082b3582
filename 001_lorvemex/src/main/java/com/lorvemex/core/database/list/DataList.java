package com.lorvemex.core.database.list;

import java.util.ArrayList;

/**
 * A list of rows with named columns.
 *
 * @param <E>
 *            The row type.
 */
public class DataList<E> extends ArrayList<E> implements IDataList<E>
{
    private static final long serialVersionUID = 1L;

    private final String[] columnNames;
    private String indentationLevelProperty;
    private String indentationHint;

    /**
     * @param columnNames
     *            The names of the columns.
     */
    public DataList(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    @Override
    public String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public void setIndentationLevelProperty(String property)
    {
        this.indentationLevelProperty = property;
    }

    @Override
    public String getIndentationLevelProperty()
    {
        return indentationLevelProperty;
    }

    @Override
    public void setIndentationHint(String hint)
    {
        this.indentationHint = hint;
    }
}
