package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.group.IGroupKey;

import java.util.List;

/**
 * A server of entities that belong to regions, where the same identifier can be used in several regions and the
 * entity of the most specific region applies.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public interface IRegionKeyedServer<K extends IEntityKey, E extends IKeyedEntity<K>>
{
    /**
     * List the entities that pass the criteria and apply in a region: those of the region and of the regions above
     * it.
     *
     * @param criteria
     *            The criteria.
     * @param regionKey
     *            The key of the region.
     * @param includeDuplicateIds
     *            true to list every region's entity for an identifier; false to list only the most specific one.
     * @return One row for each entity.
     * @throws DatabaseException
     *             If the entities cannot be listed.
     */
    public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey,
                    boolean includeDuplicateIds) throws DatabaseException;

    /**
     * Find the entity that applies for a key: the one of the key's region or, failing that, of the nearest region
     * above it.
     *
     * @param key
     *            The key.
     * @return The entity.
     * @throws NoSuchRecordException
     *             If no entity applies.
     * @throws DatabaseException
     *             If the entities cannot be read.
     */
    public E lookup(K key) throws DatabaseException, NoSuchRecordException;
}
