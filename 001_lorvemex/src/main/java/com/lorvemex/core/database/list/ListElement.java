package com.lorvemex.core.database.list;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row of a data list: its key, its values by the list's column names, and its description.
 *
 * @param <K>
 *            The key type.
 */
public class ListElement<K> implements IKeyedListElement<K>, Serializable
{
    private static final long serialVersionUID = 1L;

    private final K key;
    private final Map<String, Object> data;
    private String description;
    private boolean selected = false;

    /**
     * @param list
     *            The list the row belongs to; its column names name the values.
     * @param values
     *            The values, in the order of the list's columns.
     * @param key
     *            The key of the row.
     */
    public ListElement(IBaseDataList list, Object[] values, K key)
    {
        this(list, values, key, null);
    }

    /**
     * A row with no values.
     *
     * @param list
     *            The list the row belongs to.
     * @param key
     *            The key of the row.
     * @param description
     *            The description of the row.
     */
    public ListElement(IBaseDataList list, K key, String description)
    {
        this(list, null, key, description);
    }

    /**
     * @param list
     *            The list the row belongs to; its column names name the values.
     * @param values
     *            The values, in the order of the list's columns, or null.
     * @param key
     *            The key of the row.
     * @param description
     *            The description of the row.
     */
    public ListElement(IBaseDataList list, Object[] values, K key, String description)
    {
        this.key = key;
        this.description = description;
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        String[] columns = list == null ? null : list.getColumnNames();
        for (int i = 0; values != null && columns != null && i < values.length && i < columns.length; i++)
        {
            map.put(columns[i], values[i]);
        }
        this.data = map;
    }

    @Override
    public K getKey()
    {
        return key;
    }

    @Override
    public Map<String, Object> getData()
    {
        return data;
    }

    @Override
    public String getDescription()
    {
        return description != null ? description : key == null ? null : String.valueOf(key);
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * @return Whether the row is selected.
     */
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public String toString()
    {
        return String.valueOf(key) + (description != null ? " \"" + description + "\"" : "") + (selected ? " selected" : "")
                        + data;
    }
}
