package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IListCriteria;

/**
 * A list DAO whose rows are read as they are iterated.
 *
 * @param <E>
 *            The row type.
 */
public interface ICursorListDAO<E> extends IListDAO
{
    /**
     * Open the rows that match the list's and the criteria's filters.
     *
     * @param criteria
     *            The criteria, or null for none.
     * @return The rows.
     * @throws DatabaseException
     *             If the query fails.
     */
    public ICursorDataList<E> list(IListCriteria criteria) throws DatabaseException;
}
