package com.lorvemex.core.database.list;

/**
 * A row of a choice list: a value (its key) and its description.
 */
public class SimpleListElement extends ListElement<Object> implements ISimpleListElement<Object>
{
    private static final long serialVersionUID = 1L;

    /**
     * A row with no list columns.
     *
     * @param value
     *            The value.
     * @param description
     *            The description.
     */
    public SimpleListElement(String value, String description)
    {
        super(null, null, value, description);
    }

    /**
     * @param list
     *            The list the row belongs to.
     * @param values
     *            The values, in the order of the list's columns.
     * @param value
     *            The value.
     * @param description
     *            The description.
     */
    public SimpleListElement(IDataList<SimpleListElement> list, Object[] values, Object value, String description)
    {
        super(list, values, value, description);
    }
}
