package com.lorvemex.core.entities;

import java.util.Map;

/**
 * A map of entities.
 *
 * @param <K>
 *            The key type.
 * @param <V>
 *            The entity type.
 */
public interface IEntityMap<K, V> extends Map<K, V>, IXMLSerializable
{
}
