package com.lorvemex.core.database.list;

import java.util.Map;

/**
 * One row of a list: the key of the listed item and the values of the row's columns.
 *
 * @param <K>
 *            The key type.
 */
public interface IKeyedListElement<K>
{
    /**
     * Get the key of the listed item.
     *
     * @return The key.
     */
    public K getKey();

    /**
     * Get the values of the row, by column name or property path.
     *
     * @return The values.
     */
    public Map<String, Object> getData();

    /**
     * Get the description of the listed item.
     *
     * @return The description.
     */
    public String getDescription();

    /**
     * Mark the row as selected or not selected.
     *
     * @param selected
     *            true if the row is selected.
     */
    public void setSelected(boolean selected);
}
