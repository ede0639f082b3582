package com.lorvemex.core.database;

import com.lorvemex.core.database.dataTypes.DataType;

/**
 * A column of a table.
 */
public class Column implements IColumn
{
    private final String name;
    private final DataType type;
    private final int length;
    private final boolean nullable;

    /**
     * A nullable column of the default length.
     *
     * @param name
     *            The column name.
     * @param type
     *            The data type.
     */
    public Column(String name, DataType type)
    {
        this(name, type, 0, true);
    }

    /**
     * @param name
     *            The column name.
     * @param type
     *            The data type.
     * @param nullable
     *            Whether the column accepts null.
     */
    public Column(String name, DataType type, boolean nullable)
    {
        this(name, type, 0, nullable);
    }

    /**
     * @param name
     *            The column name.
     * @param type
     *            The data type.
     * @param length
     *            The length of a text column; 0 for the default.
     * @param nullable
     *            Whether the column accepts null.
     */
    public Column(String name, DataType type, int length, boolean nullable)
    {
        this.name = name;
        this.type = type;
        this.length = length;
        this.nullable = nullable;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public DataType getType()
    {
        return type;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    @Override
    public boolean isNullable()
    {
        return nullable;
    }
}
