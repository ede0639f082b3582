/*
 * Hands out a counter's next id in one inTransaction call: it loads the counter under an update
 * lock, or makes a new one, then increments, saves and returns it.
 */
package com.lorvemex.core.generatedId;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.LockType;

/**
 * The database server of generated-id counters.
 */
public class GeneratedIdDBServer extends BaseDBServer<IGeneratedIdKey, IGeneratedId> implements IGeneratedIdServer
{
    @Override
    public IGeneratedId getNextGeneratedId(final IGeneratedIdKey key) throws DatabaseException
    {
        return inTransaction(session -> {
            GeneratedId counter = checkExists(key) ? (GeneratedId) load(key, LockType.UPDATE_LOCK)
                            : new GeneratedId(key.getName());
            // A new counter starts at 0, so its first id is 1; a counter loaded at 41 hands out
            // 42.
            counter.setLastGeneratedId(counter.getLastGeneratedId() + 1);
            save(counter);
            return counter;
        });
    }
}
