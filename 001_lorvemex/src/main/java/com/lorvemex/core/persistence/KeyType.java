package com.lorvemex.core.persistence;

/**
 * How the rows of an entity's table are identified.
 */
public enum KeyType
{
    /**
     * Each row has a generated unique identifier in its primary key column.
     */
    GUID,
    /**
     * The row is identified by the entity's key columns.
     */
    ENTITY_KEY
}
