package com.lorvemex.core.database.list;

/**
 * A row of a list of objects, which can also be a row of a choice list.
 *
 * @param <K>
 *            The key type.
 */
public class ObjectListElement<K> extends ListElement<K> implements ISimpleListElement<K>
{
    private static final long serialVersionUID = 1L;

    /**
     * @param list
     *            The list the row belongs to.
     * @param values
     *            The values, in the order of the list's columns.
     * @param key
     *            The key of the row.
     * @param description
     *            The description.
     */
    public ObjectListElement(IDataList<Object> list, Object[] values, K key, String description)
    {
        super(list, values, key, description);
    }
}
