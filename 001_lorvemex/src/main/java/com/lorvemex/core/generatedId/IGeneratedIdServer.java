package com.lorvemex.core.generatedId;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

/**
 * The server of generated-id counters.
 */
public interface IGeneratedIdServer extends IServer<IGeneratedIdKey, IGeneratedId>
{
    /**
     * Hand out the next id of a counter, creating the counter at 1 on first use. The counter's row stays locked
     * until the caller's transaction ends, so no id is handed out twice.
     *
     * @param key
     *            The key of the counter.
     * @return The counter, whose last generated id is the id handed out.
     * @throws DatabaseException
     *             If the counter cannot be read or stored.
     */
    public IGeneratedId getNextGeneratedId(IGeneratedIdKey key) throws DatabaseException;
}
