package com.lorvemex.core.database.list;

import javax.xml.namespace.QName;

/**
 * A join of a list to the child table of a collection of the listed (or joining) entity: each element of the
 * collection joins its owner's row.
 */
public class CollectionJoin extends EntityJoin
{
    private final String collectionId;

    /**
     * @param id
     *            The join identifier (the table alias).
     * @param entityQName
     *            The entity that owns the collection.
     * @param collectionId
     *            The identifier of the collection mapping.
     * @param joinType
     *            How it is joined.
     */
    public CollectionJoin(String id, QName entityQName, String collectionId, JoinType joinType)
    {
        super(id, entityQName, joinType);
        this.collectionId = collectionId;
    }

    /**
     * @return The identifier of the collection mapping.
     */
    public String getCollectionId()
    {
        return collectionId;
    }
}
