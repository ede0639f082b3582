package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

/**
 * A list DAO whose rows are read into memory, one page at a time.
 */
public interface IInMemoryPagedListDAO extends IListDAO
{
    /**
     * Read the rows that match the list's and the criteria's filters, in the criteria's order, for the criteria's
     * page.
     *
     * @param criteria
     *            The criteria, or null for none.
     * @return The rows, as an {@link IPagedList} of {@link IKeyedListElement}.
     * @throws DatabaseException
     *             If the list cannot be read.
     */
    @SuppressWarnings("rawtypes")
    public List<IKeyedListElement> list(IListCriteria criteria) throws DatabaseException;
}
