package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A server that keeps its entities in the database.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public interface IDBServer<K extends IEntityKey, E extends IKeyedEntity<K>> extends IServer<K, E>
{
}
