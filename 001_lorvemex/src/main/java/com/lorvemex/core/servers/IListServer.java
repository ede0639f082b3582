package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.IKeyedListElement;

import java.util.List;

/**
 * A server that serves lists by name.
 */
public interface IListServer
{
    /**
     * List the rows of a named list that pass the criteria.
     *
     * @param listName
     *            The name of the list.
     * @param criteria
     *            The criteria.
     * @return The rows, or null if the server has no such list.
     * @throws DatabaseException
     *             If the rows cannot be listed.
     */
    public List<IKeyedListElement> list(String listName, IListCriteria criteria) throws DatabaseException;

    /**
     * List the rows of a named list that pass the criteria, read one at a time from an open cursor.
     *
     * @param listName
     *            The name of the list.
     * @param criteria
     *            The criteria.
     * @return The rows, or null if the server has no such list.
     * @throws DatabaseException
     *             If the rows cannot be listed.
     */
    public ICursorDataList<IKeyedListElement<?>> getCursorList(String listName, IListCriteria criteria)
                    throws DatabaseException;
}
