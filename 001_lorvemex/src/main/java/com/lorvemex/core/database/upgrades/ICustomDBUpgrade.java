package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;

/**
 * An upgrade that changes an entity's table by its own code, from one mapping version to the next.
 */
public interface ICustomDBUpgrade
{
    /**
     * @return The version of the table that the upgrade starts from.
     */
    public IVersion getPreUpgradeVersion();

    /**
     * @return The version of the table after the upgrade.
     */
    public IVersion getPostUpgradeVersion();

    /**
     * Upgrade the table.
     *
     * @param connection
     *            The connection of the upgrade.
     * @param session
     *            The data access session of the upgrade.
     * @param transaction
     *            The transaction of the upgrade.
     * @return The transaction that the upgrade ends in, which the caller commits.
     * @throws DatabaseException
     *             If the upgrade fails.
     */
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session,
                    IDataAccessTransaction transaction) throws DatabaseException;
}
