package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.servers.LockType;

/**
 * Loads the UI process definitions of the registered packages.
 */
public interface IUIProcessDefinitionServer
{
    /**
     * Load a UI process definition.
     *
     * @param key
     *            The process id and version.
     * @param lockType
     *            The lock (definitions are read-only).
     * @return The definition.
     * @throws NoSuchRecordException
     *             If no registered package holds the definition.
     * @throws DatabaseException
     *             If the definition cannot be read.
     */
    public IUIProcessDef load(UIProcessDefKey key, LockType lockType) throws DatabaseException, NoSuchRecordException;
}
