package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.database.DataAccessSession;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.persistence.ColumnValues;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.LockType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The database server of persistent locks. One user at a time holds the lock of an entity: the table's unique index
 * on the locked entity's name and key refuses a second holder.
 */
public class PersistentLockDBServer extends BaseDBServer<IPersistentLockKey, IPersistentLock>
    implements IPersistentLockServer
{
    @Override
    public boolean lock(final IPersistentLock lock) throws DatabaseException
    {
        return inTransaction(session -> {
            String holder = findHolder(session, lock);
            if (holder == null)
            {
                insert(lock);
                return true;
            }
            return holder.equals(lock.getUserId());
        });
    }

    @Override
    public void unlock(final IPersistentLockKey key) throws DatabaseException
    {
        inTransaction(session -> {
            if (checkExists(key))
            {
                delete(key);
            }
            return null;
        });
    }

    /**
     * Get the user who holds the lock of the entity of a lock, locking the row until the transaction ends.
     *
     * @param session
     *            The session.
     * @param lock
     *            The lock.
     * @return The user id, or null if nobody holds the lock.
     * @throws DatabaseException
     *             If the locks cannot be read.
     */
    private String findHolder(IDataAccessSession session, IPersistentLock lock) throws DatabaseException
    {
        IEntityMapping mapping = getMapping();
        if (session instanceof DataAccessSession)
        {
            ((DataAccessSession) session).ensureSchema(mapping);
        }
        IPropertyMapping entityName = mapping.getPropertyMapping("lockedEntityQName");
        IPropertyMapping entityKey = mapping.getPropertyMapping("lockedEntityKey");
        IPropertyMapping userId = mapping.getPropertyMapping("userId");
        IQueryTranslator translator = session.getQueryTranslator();
        ISelectQuery query = new SelectQuery(translator, LockType.UPDATE_LOCK);
        query.setTableName(mapping.getTableName());
        query.addColumn(userId.getColumnName());
        query.addFilterColumn(entityName.getColumnName());
        query.addFilterColumn(entityKey.getColumnName());
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = session.getConnection().prepareStatement(query.getSQL(), false);
            translator.bindVariable(statement, 1, ColumnValues.toColumn(entityName, lock.getLockedEntityQName()),
                            entityName.getColumnType());
            translator.bindVariable(statement, 2, ColumnValues.toColumn(entityKey, lock.getLockedEntityKey()),
                            entityKey.getColumnType());
            rs = statement.executeQuery();
            return rs.next() ? (String) translator.retrieveVariable(rs, userId) : null;
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }
}
