package com.lorvemex.commonUI.entities.processes;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;

/**
 * Loads entities by their keys for the actions, through the server of the keyed entity, in the
 * current data access session or in one of its own.
 */
public final class LoadEntityAction
{
    private LoadEntityAction()
    {
    }

    /**
     * Load an entity for reading, from the cache where the server keeps one.
     *
     * @param key
     *            The key of the entity.
     * @param endpoint
     *            The endpoint that serves the entity, or null for this program.
     * @return The entity.
     * @throws NoSuchRecordException
     *             If no entity has the key.
     * @throws DatabaseException
     *             If the entity cannot be read.
     * @throws UnknownServerException
     *             If the entity has no server.
     */
    public static IKeyedEntity<?> load(IEntityKey key, IServiceEndpointReference endpoint)
        throws NoSuchRecordException, DatabaseException, UnknownServerException
    {
        return load(key, endpoint, false, true);
    }

    /**
     * Load an entity.
     *
     * @param key
     *            The key of the entity.
     * @param endpoint
     *            The endpoint that serves the entity, or null for this program.
     * @param forUpdate
     *            Whether the entity is read to be changed (an update lock).
     * @param allowCaching
     *            Whether a read may be served from the server's cache.
     * @return The entity.
     * @throws NoSuchRecordException
     *             If no entity has the key.
     * @throws DatabaseException
     *             If the entity cannot be read.
     * @throws UnknownServerException
     *             If the entity has no server.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static IKeyedEntity<?> load(IEntityKey key, IServiceEndpointReference endpoint, boolean forUpdate,
        boolean allowCaching) throws NoSuchRecordException, DatabaseException, UnknownServerException
    {
        LockType lockType = forUpdate ? LockType.UPDATE_LOCK
            : allowCaching ? LockType.READ_LOCK : LockType.READ_LOCK_NO_CACHE;
        try (IDataAccessSession session = DataAccessContext.openSession())
        {
            IServer server = EntityServerProxy.getServer(key.getKeyedEntityQName(), endpoint);
            return (IKeyedEntity<?>) server.load(key, lockType);
        }
    }
}
