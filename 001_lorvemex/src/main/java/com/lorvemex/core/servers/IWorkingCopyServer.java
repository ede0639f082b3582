package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * A server of working copies: copies of the entities of a source server that are changed apart from the source
 * and then committed to it or discarded.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public interface IWorkingCopyServer<K extends IEntityKey, E extends IKeyedEntity<K>> extends IServer<K, E>
{
    /**
     * Get the qualified name of the server that holds the source entities.
     *
     * @return The qualified name.
     */
    public QName getSourceServerQName();

    /**
     * Copy a source entity to a working copy.
     *
     * @param key
     *            The key of the entity.
     * @return The working copy.
     * @throws NoSuchRecordException
     *             If no source entity has the key.
     * @throws DatabaseException
     *             If the entity cannot be copied.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public E createWorkingCopy(K key) throws DatabaseException, NoSuchRecordException, UnknownServerException;

    /**
     * Copy the source entities of a list to working copies.
     *
     * @param listCriteria
     *            The criteria of the list.
     * @param listName
     *            The name of the source server's list.
     * @throws NoSuchRecordException
     *             If a listed entity cannot be found.
     * @throws DatabaseException
     *             If the entities cannot be copied.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public void createWorkingCopy(IListCriteria listCriteria, String listName)
                    throws DatabaseException, NoSuchRecordException, UnknownServerException;

    /**
     * Write a working copy back to the source and remove the working copy.
     *
     * @param key
     *            The key of the entity.
     * @throws DatabaseException
     *             If the copy cannot be committed.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public void commitWorkingCopy(K key) throws DatabaseException, UnknownServerException;

    /**
     * Write the working copies of a list back to the source and remove them.
     *
     * @param listCriteria
     *            The criteria of the list.
     * @param listName
     *            The name of the source server's list.
     * @param isPartialCopy
     *            false if the working copies are the whole list, so that source entities without a working copy are
     *            deleted; true if they are only part of it.
     * @throws DatabaseException
     *             If the copies cannot be committed.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public void commitWorkingCopy(IListCriteria listCriteria, String listName, boolean isPartialCopy)
                    throws DatabaseException, UnknownServerException;

    /**
     * Remove a working copy, leaving the source as it is.
     *
     * @param key
     *            The key of the entity.
     * @throws DatabaseException
     *             If the copy cannot be removed.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public void discardWorkingCopy(K key) throws DatabaseException, UnknownServerException;

    /**
     * Remove the working copies of a list, leaving the source as it is.
     *
     * @param listCriteria
     *            The criteria of the list.
     * @param listName
     *            The name of the list.
     * @throws DatabaseException
     *             If the copies cannot be removed.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public void discardWorkingCopy(IListCriteria listCriteria, String listName)
                    throws DatabaseException, UnknownServerException;

    /**
     * Store working copies.
     *
     * @param entityList
     *            The working copies.
     * @return The keys of the stored copies, in the order of the list.
     * @throws DatabaseException
     *             If the copies cannot be stored.
     * @throws UnknownServerException
     *             If the source server cannot be found.
     */
    public List<K> save(List<E> entityList) throws DatabaseException, UnknownServerException;

    /**
     * List the entities of a list whose working copy differs from the source.
     *
     * @param criteria
     *            The criteria of the list.
     * @param listName
     *            The name of the list.
     * @param isPartialCopy
     *            false if the working copies are the whole list, so that source entities without a working copy
     *            count as changed; true if they are only part of it.
     * @return One row for each changed entity.
     * @throws DatabaseException
     *             If the entities cannot be listed.
     */
    public List<IKeyedListElement<K>> listChangedEntities(IListCriteria criteria, String listName,
                    boolean isPartialCopy) throws DatabaseException;
}
