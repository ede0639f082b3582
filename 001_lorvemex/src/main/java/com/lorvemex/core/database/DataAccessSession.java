/*
 * Keeps one JDBC connection per session, opened on first use with auto-commit off and
 * READ_COMMITTED isolation, and shared by every user that joins the session until the last of them
 * closes it. beginTransaction and endTransaction keep a depth counter, so only the outermost
 * transaction commits or rolls back the connection. A rollback at any depth sets a flag that turns
 * the outermost commit into a rollback followed by an error. Tables are created on a separate
 * auto-commit connection, and a static set shared by all sessions records which tables have been
 * checked. Loads and existence checks go to the server of the key's entity.
 */
package com.lorvemex.core.database;

import com.lorvemex.core.database.list.DatabaseListDAO;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.MariaDBQueryTranslator;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The data access session of a thread. Its connection is taken from the DataSource when first needed and runs with
 * auto-commit off; transactions nest on it.
 */
public class DataAccessSession implements IDataAccessSession
{
    private static final Logger logger = Logger.getLogger(DataAccessSession.class);
    /**
     * Lower-cased names of the tables whose schema has been ensured, shared by the sessions of
     * every thread, so it is a concurrent set; only resetSchemaChecks empties it.
     */
    private static final java.util.Set<String> READY_TABLES = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private final DataSource dataSource;
    private final IQueryTranslator translator = new MariaDBQueryTranslator();
    /**
     * A unique id for each session, so CacheManager.clearCache on rollback or close clears only
     * this session's cache.
     */
    private final String entityCacheId = "EntityCache-" + StringUtils.getUUID();
    private final String openedBy;
    private WrappedDBConnection connection = null;
    /**
     * The number of nested transactions now open; 0 means none, and statements then run in the
     * connection's own uncommitted transaction.
     */
    private int transactionDepth = 0;
    /**
     * Set when a transaction at any depth ends without commit; it is read and reset only when the
     * outermost transaction ends.
     */
    private boolean rollbackOnly = false;
    /**
     * Starts at 1 for the opener; each join adds one, and each close removes one until the count
     * reaches 0.
     */
    private int users = 1;
    private boolean closed = false;

    /**
     * @param dataSource
     *            The DataSource of the connections.
     * @param openedBy
     *            A description of who opened the session.
     */
    public DataAccessSession(DataSource dataSource, String openedBy)
    {
        this.dataSource = dataSource;
        this.openedBy = openedBy;
    }

    String getOpenedBy()
    {
        return openedBy;
    }

    /**
     * Each join has to be matched by one close, because the connection is released only when users
     * falls to 0.
     */
    void join()
    {
        users++;
    }

    @Override
    public synchronized IDataAccessTransaction beginTransaction() throws DatabaseException
    {
        // Called first so that a closed session throws before any state changes, and so that
        // connection is non-null for the commit below.
        getConnection();
        if (transactionDepth == 0)
        {
            // A new outermost transaction starts clean, even if a flag was left over from an
            // earlier one.
            rollbackOnly = false;
            try
            {
                // Statements run outside a transaction leave the connection's own transaction, and the snapshot it
                // reads, open: end it, so that the transaction reads what is committed now.
                connection.getConnection().commit();
            }
            catch (SQLException e)
            {
                throw translator.translateException(e);
            }
        }
        // The new depth goes to the transaction, so that endTransaction can tell which level is
        // ending.
        transactionDepth++;
        return new DataAccessTransaction(this, transactionDepth);
    }

    synchronized void endTransaction(int depth, boolean commit) throws DatabaseException
    {
        // Ending out of order is logged but still processed.
        if (depth != transactionDepth)
        {
            logger.log(900, "Transaction ended out of order (depth " + depth + ", open " + transactionDepth + ")");
        }
        // Ending a level also closes every level inside it. Example: with 3 open, ending depth 2
        // gives min(3,2)-1 = 1, and ending depth 1 gives 0. Math.max keeps the counter at 0 when a
        // depth ends after everything is already closed, as min(0,5)-1 = -1.
        transactionDepth = Math.max(0, Math.min(transactionDepth, depth) - 1);
        if (!commit)
        {
            rollbackOnly = true;
        }
        // A nested end only lowers the depth and carries the flag upward. Without a connection
        // there is nothing to commit.
        if (transactionDepth > 0 || connection == null)
        {
            return;
        }
        try
        {
            if (rollbackOnly)
            {
                // After a rollback the session's entity cache is also cleared, so later loads do
                // not return entities cached during the rolled-back work.
                connection.getConnection().rollback();
                CacheManager.clearCache(entityCacheId);
                // An outermost commit after a nested rollback still rolls back, then reports
                // TransactionRolledBack. An outermost rollback throws nothing.
                if (commit)
                {
                    throw new DatabaseException("TransactionRolledBack",
                                    "The transaction was rolled back because a nested transaction rolled back");
                }
            }
            else
            {
                connection.getConnection().commit();
            }
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            // The flag is reset even when commit or rollback throws, so the next outermost
            // transaction does not inherit it.
            rollbackOnly = false;
        }
    }

    @Override
    public IInMemoryPagedListDAO createListDAO()
    {
        return new DatabaseListDAO(this);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public IKeyedEntity<?> load(IEntityKey key, LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        if (key == null)
        {
            throw new NoSuchRecordException();
        }
        // A null key is reported as a missing record. Any other key goes to the server registered
        // for its entity's QName.
        return (IKeyedEntity<?>) server(key).load(key, lockType);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public boolean checkExists(IEntityKey key) throws DatabaseException
    {
        // A null key answers false without asking any server.
        return key != null && server(key).checkExists(key);
    }

    @SuppressWarnings("rawtypes")
    private static IServer server(IEntityKey key) throws DatabaseException
    {
        try
        {
            return EntityServerProxy.getServer(key.getKeyedEntityQName());
        }
        catch (UnknownServerException e)
        {
            // An unknown server becomes a DatabaseException with the code UnknownServer, so
            // callers handle only DatabaseException.
            throw new DatabaseException("UnknownServer", "No server for " + key.getKeyedEntityQName(), e);
        }
    }

    @Override
    public synchronized IDBConnection getConnection() throws DatabaseException
    {
        // Once closed, the session never opens a new connection.
        if (closed)
        {
            throw new DatabaseException("SessionClosed", "The data access session is closed");
        }
        if (connection == null)
        {
            try
            {
                Connection jdbc = dataSource.getConnection();
                // With auto-commit off, every statement joins the connection's transaction until a
                // commit or rollback.
                jdbc.setAutoCommit(false);
                // Each read sees what is committed when it runs, so that a transaction reads the tables that
                // ensureSchema creates on its own connection after the transaction's first read.
                jdbc.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                connection = new WrappedDBConnection(jdbc, translator);
            }
            catch (SQLException e)
            {
                // A failure to obtain or configure the connection is reported as
                // DatabaseUnavailable rather than through the translator.
                throw new DatabaseException("DatabaseUnavailable", "Cannot connect to the database: " + e.getMessage(),
                                e);
            }
        }
        return connection;
    }

    /**
     * Create the tables of a mapping when they are missing, on a connection of their own (table creation commits).
     *
     * @param mapping
     *            The mapping.
     * @throws DatabaseException
     *             If the tables cannot be created.
     */
    public void ensureSchema(IEntityMapping mapping) throws DatabaseException
    {
        // Lower-casing with Locale.ROOT makes names that differ only by case share one entry,
        // whatever the default locale is.
        String table = mapping.getTableName().toLowerCase(java.util.Locale.ROOT);
        if (READY_TABLES.contains(table))
        {
            return;
        }
        // A connection of its own, closed by try-with-resources, with auto-commit on, so that
        // table creation never commits or disturbs the session's open transaction.
        try (Connection ddl = dataSource.getConnection())
        {
            ddl.setAutoCommit(true);
            new SchemaManager().ensureSchema(new WrappedDBConnection(ddl, translator), mapping);
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        // The table is recorded only after ensureSchema succeeds, so a failed attempt is tried
        // again on the next call.
        READY_TABLES.add(table);
    }

    /**
     * Forget which tables are known to exist, so that they are checked again.
     */
    public static void resetSchemaChecks()
    {
        READY_TABLES.clear();
    }

    @Override
    public IQueryTranslator getQueryTranslator()
    {
        return translator;
    }

    @Override
    public String getEntityCacheId()
    {
        return entityCacheId;
    }

    @Override
    public synchronized boolean isClosed()
    {
        return closed;
    }

    @Override
    public void close()
    {
        synchronized (this)
        {
            // A close on a closed session does nothing and leaves users unchanged. Any other close
            // lowers users, and only the close that reaches 0 goes on.
            if (closed || --users > 0)
            {
                return;
            }
            closed = true;
            if (connection != null)
            {
                try
                {
                    try
                    {
                        // Transactions still open are rolled back. The finally block closes the
                        // JDBC connection even when the rollback throws.
                        if (transactionDepth > 0)
                        {
                            logger.log(900, "Session closed with " + transactionDepth + " open transactions: rolling back");
                            connection.getConnection().rollback();
                        }
                    }
                    finally
                    {
                        connection.getConnection().close();
                    }
                }
                catch (SQLException e)
                {
                    // A failure here is only logged, because close declares no exception.
                    logger.log(900, "Failed to close the database connection", e);
                }
                // The connection is dropped even after a failed close, so it is not used again.
                connection = null;
            }
            CacheManager.clearCache(entityCacheId);
        }
        // Reached only by the close that actually closed the session, after the lock on the
        // session is released.
        DataAccessContext.sessionClosed(this);
    }

    /**
     * Get the DataSource bound in JNDI.
     *
     * @return The DataSource.
     * @throws DatabaseException
     *             If none is bound.
     */
    static DataSource lookupDataSource() throws DatabaseException
    {
        try
        {
            // A NamingException from the lookup is reported as DatabaseUnavailable.
            return com.lorvemex.core.jndi.InMemoryJNDIInitialiser.getDataSource();
        }
        catch (NamingException e)
        {
            throw new DatabaseException("DatabaseUnavailable", "No DataSource is bound in JNDI", e);
        }
    }
}
