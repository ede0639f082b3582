package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * A server of one kind of keyed entity: it loads, stores, deletes and lists the entities.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public interface IServer<K extends IEntityKey, E extends IKeyedEntity<K>>
{
    /**
     * The kinds of server that an entity can be served by.
     */
    public enum ServerType
    {
        /**
         * A server that keeps the entities in the database.
         */
        DATABASE
    }

    /**
     * Get the qualified name that the server is known by, normally the name of the entity it serves.
     *
     * @return The qualified name.
     * @throws DatabaseException
     *             If the name cannot be worked out.
     */
    public QName getServerQName() throws DatabaseException;

    /**
     * Load an entity.
     *
     * @param key
     *            The key of the entity.
     * @param lockType
     *            The lock to take on the entity.
     * @return The entity.
     * @throws NoSuchRecordException
     *             If no entity has the key.
     * @throws DatabaseException
     *             If the entity cannot be read.
     */
    public E load(K key, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Whether an entity is stored.
     *
     * @param key
     *            The key of the entity.
     * @return true if an entity with the key is stored.
     * @throws DatabaseException
     *             If the store cannot be read.
     */
    public boolean checkExists(K key) throws DatabaseException;

    /**
     * Store an entity, adding it or replacing the stored entity with the same key.
     *
     * @param entity
     *            The entity, of the type the server serves.
     * @throws DatabaseException
     *             If the entity cannot be stored.
     */
    public void save(IKeyedEntity<K> entity) throws DatabaseException;

    /**
     * Add an entity.
     *
     * @param entity
     *            The entity.
     * @throws DatabaseException
     *             If the entity cannot be stored; a RecordAlreadyExistsException if an entity with its key is
     *             stored.
     */
    public void insert(E entity) throws DatabaseException;

    /**
     * Delete an entity.
     *
     * @param key
     *            The key of the entity.
     * @throws NoSuchRecordException
     *             If no entity has the key.
     * @throws DatabaseException
     *             If the entity cannot be deleted.
     */
    public void delete(K key) throws DatabaseException, NoSuchRecordException;

    /**
     * Delete the entities that pass the criteria.
     *
     * @param criteria
     *            The criteria.
     * @throws DatabaseException
     *             If the entities cannot be deleted.
     */
    public void delete(IListCriteria criteria) throws DatabaseException;

    /**
     * List the entities that pass the criteria.
     *
     * @param criteria
     *            The criteria.
     * @return One IKeyedListElement row for each entity. The list is not parameterised, so that callers can take it
     *         as a list of rows keyed by their own key type.
     * @throws DatabaseException
     *             If the entities cannot be listed.
     */
    @SuppressWarnings("rawtypes")
    public List listAll(IListCriteria criteria) throws DatabaseException;

    /**
     * Get the metadata of one of the server's lists: the filters that it takes and what they apply to.
     *
     * @param listName
     *            The name of the list, for example "listAll".
     * @return The metadata.
     * @throws DatabaseException
     *             If the server has no such list.
     */
    public IListMetaData getListMetaData(String listName) throws DatabaseException;
}
