package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A server of entities that can be made from templates.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public interface ITemplateableServer<K extends IEntityKey, E extends IKeyedEntity<K>> extends IServer<K, E>
{
}
