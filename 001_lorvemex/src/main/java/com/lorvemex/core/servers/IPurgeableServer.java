package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;

import java.util.Date;

/**
 * A server whose old entities can be removed.
 */
public interface IPurgeableServer
{
    /**
     * Remove the entities that are old enough to purge.
     *
     * @param purgeDate
     *            The time up to which entities are purged.
     * @return The number of entities removed.
     * @throws DatabaseException
     *             If the entities cannot be removed.
     */
    public int purge(Date purgeDate) throws DatabaseException;
}
