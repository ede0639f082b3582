/*
 * Reads one page of a list query into a paged array list. It records the page size and row offset
 * from the query and, when a count is available, the total number of rows.
 */
package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

/**
 * A list DAO that reads one page of rows into memory.
 */
public class DatabaseListDAO extends AbstractDatabaseListDAO implements IInMemoryPagedListDAO
{
    /**
     * @param session
     *            The session whose connection runs the queries.
     */
    public DatabaseListDAO(IDataAccessSession session)
    {
        super(session);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public List<IKeyedListElement> list(IListCriteria criteria) throws DatabaseException
    {
        Query query = prepare(criteria);
        PagedArrayList<IKeyedListElement> result = new PagedArrayList<IKeyedListElement>(query.getDataColumnNames());
        readAll(query, (List) result);
        result.setRowsPerPage(query.getRowsPerPage());
        result.setCurrentRowOffset(query.getRowOffset());
        int total = query.countRows();
        // A negative count means no total is known, so no total is set on the list.
        if (total >= 0)
        {
            result.setTotalRows(total);
        }
        return result;
    }
}
