package com.lorvemex.core.persistence.mapping;

import java.util.List;

/**
 * Maps a collection property of an entity to a child table. Each element of the collection is a row; the columns
 * marked as key hold the owning entity's key (their property paths are read from the entity), the others hold
 * properties of the element (paths read from the element, "." for the element itself).
 */
public interface ICollectionMapping
{
    /**
     * @return The identifier of the collection mapping within its entity mapping.
     */
    public String getId();

    /**
     * @return The property path of the collection in the entity.
     */
    public String getPropertyName();

    public String getTableName();

    public List<IPropertyMapping> getPropertyMappings();

    /**
     * @param propertyName
     *            A property path.
     * @return Its mapping, or null.
     */
    public IPropertyMapping getPropertyMapping(String propertyName);

    public List<IIndex> getIndexes();
}
