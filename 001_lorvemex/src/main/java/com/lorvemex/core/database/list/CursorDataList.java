/*
 * Wraps an open statement and its result set as a list that can be iterated only once, turning
 * each row into a list element through the query that produced it. The iterator looks one row
 * ahead in hasNext and consumes that row in next. It closes the result set and statement when the
 * rows run out or a read fails.
 */
package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The rows of a cursor list, read from the result set as they are iterated; the statement closes after the last.
 */
class CursorDataList implements ICursorDataList<IKeyedListElement<?>>, IBaseDataList
{
    private final AbstractDatabaseListDAO.Query query;
    private final PreparedStatement statement;
    private final ResultSet resultSet;
    private boolean iterated = false;

    CursorDataList(AbstractDatabaseListDAO.Query query, PreparedStatement statement, ResultSet resultSet)
    {
        this.query = query;
        this.statement = statement;
        this.resultSet = resultSet;
    }

    @Override
    public String[] getColumnNames()
    {
        return query.getDataColumnNames();
    }

    @Override
    public synchronized Iterator<IKeyedListElement<?>> iterator()
    {
        // Rows are read from the cursor as the iterator goes, so a second pass could not see them
        // again. The flag is checked and set under the lock, so two callers cannot both get an
        // iterator.
        if (iterated)
        {
            throw new IllegalStateException("A cursor list can be iterated once");
        }
        iterated = true;
        return new Iterator<IKeyedListElement<?>>()
        {
            // Null means the cursor has not moved since the last row was handed out. True or false
            // caches the answer, so repeated hasNext calls do not skip rows.
            private Boolean ahead = null;

            @Override
            public boolean hasNext()
            {
                if (ahead == null)
                {
                    try
                    {
                        ahead = resultSet.next();
                    }
                    catch (SQLException e)
                    {
                        close();
                        throw new IllegalStateException("Failed to read the next row", e);
                    }
                    // Closing as soon as the cursor reports no more rows frees the statement
                    // without waiting for the caller.
                    if (!ahead)
                    {
                        close();
                    }
                }
                return ahead;
            }

            @Override
            public IKeyedListElement<?> next()
            {
                if (!hasNext())
                {
                    throw new NoSuchElementException();
                }
                // Clearing the flag makes the next hasNext move the cursor past the row being read
                // now.
                ahead = null;
                try
                {
                    return query.readRow(resultSet, CursorDataList.this);
                }
                catch (SQLException | DatabaseException e)
                {
                    close();
                    throw new IllegalStateException("Failed to read a row", e);
                }
            }
        };
    }

    private void close()
    {
        DatabaseUtils.safeCloseResultSet(resultSet);
        DatabaseUtils.safeCloseStatement(statement);
    }
}
