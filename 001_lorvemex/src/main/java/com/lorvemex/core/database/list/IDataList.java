package com.lorvemex.core.database.list;

import java.util.List;

/**
 * A list of rows with named columns, with the hints a view uses to indent a hierarchy.
 *
 * @param <E>
 *            The row type.
 */
public interface IDataList<E> extends List<E>, IBaseDataList
{
    /**
     * @param property
     *            The column that holds each row's level in a hierarchy.
     */
    public void setIndentationLevelProperty(String property);

    /**
     * @return The column that holds each row's level, or null.
     */
    public String getIndentationLevelProperty();

    /**
     * @param hint
     *            How a view indents the rows (for example the text put before each level).
     */
    public void setIndentationHint(String hint);
}
