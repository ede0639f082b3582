/*
 * Keeps working copies of a source server's entities in this server's own storage and moves them
 * back. Every operation resolves the source again through EntityServerProxy. Creating a copy loads
 * from the source and saves here. Committing saves the copy to the source and then deletes it
 * here, and discarding only deletes it here. Whole-list commits and change listings pair this
 * server's copies, selected by criteria, with the source's rows from a list method invoked by
 * name. A non-partial operation also covers source rows that have no copy: commit deletes them and
 * the change listing reports them.
 */
package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * The server of working copies of another server's entities: copies are stored in a table of their own (the
 * mapping of this server's name), changed there, and then committed to the source server or discarded.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public abstract class BaseWorkingCopyDBServer<K extends IEntityKey, E extends IEntity & IKeyedEntity<K>>
    extends BaseDBServer<K, E> implements IWorkingCopyServer<K, E>
{
    @SuppressWarnings("unchecked")
    private IServer<K, E> source() throws UnknownServerException
    {
        // The source is looked up on every call and never cached; an unregistered QName raises
        // UnknownServerException.
        return EntityServerProxy.getServer(getSourceServerQName());
    }

    @Override
    public E createWorkingCopy(K key) throws DatabaseException, NoSuchRecordException, UnknownServerException
    {
        E entity = source().load(key, LockType.READ_LOCK);
        // The same object the source returned is written into this server's storage and handed
        // back, so there is no fresh load.
        save(entity);
        return entity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void createWorkingCopy(IListCriteria listCriteria, String listName)
                    throws DatabaseException, NoSuchRecordException, UnknownServerException
    {
        IServer<K, E> source = source();
        // The source's own list method selects the rows, and each row is then reloaded in full
        // from the source, one load per row.
        for (IKeyedListElement<?> element : listSource(source, listCriteria, listName))
        {
            save(source.load((K) element.getKey(), LockType.READ_LOCK));
        }
    }

    @Override
    public void commitWorkingCopy(K key) throws DatabaseException, UnknownServerException
    {
        // The copy is deleted only after the source save succeeds, so a failed save leaves the
        // copy in place.
        E copy = load(key, LockType.READ_LOCK);
        source().save(copy);
        delete(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void commitWorkingCopy(IListCriteria listCriteria, String listName, boolean isPartialCopy)
                    throws DatabaseException, UnknownServerException
    {
        IServer<K, E> source = source();
        // Relies on the key's equals and hashCode so the non-partial pass can recognise which
        // source rows were copied.
        Set<K> copied = new HashSet<K>();
        for (Object element : listCopies(listCriteria))
        {
            K key = (K) ((IKeyedListElement<?>) element).getKey();
            copied.add(key);
            commitWorkingCopy(key);
        }
        // A full commit deletes the source rows that have no copy: with source rows A, B and C and
        // copies of A and B, A and B are saved back and C is deleted.
        if (!isPartialCopy)
        {
            for (IKeyedListElement<?> element : listSource(source, listCriteria, listName))
            {
                if (!copied.contains(element.getKey()))
                {
                    source.delete((K) element.getKey());
                }
            }
        }
    }

    @Override
    public void discardWorkingCopy(K key) throws DatabaseException, UnknownServerException
    {
        // Only the copy is removed; the source entity is left as it was.
        delete(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void discardWorkingCopy(IListCriteria listCriteria, String listName)
                    throws DatabaseException, UnknownServerException
    {
        for (Object element : listCopies(listCriteria))
        {
            delete((K) ((IKeyedListElement<?>) element).getKey());
        }
    }

    @Override
    public List<K> save(List<E> entityList) throws DatabaseException, UnknownServerException
    {
        // Keys come back in the order of entityList; a failure part way leaves the earlier
        // entities saved.
        List<K> keys = new ArrayList<K>();
        for (E entity : entityList)
        {
            save(entity);
            keys.add(entity.getKey());
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<IKeyedListElement<K>> listChangedEntities(IListCriteria criteria, String listName,
                    boolean isPartialCopy) throws DatabaseException
    {
        List<IKeyedListElement<K>> changed = new ArrayList<IKeyedListElement<K>>();
        try
        {
            IServer<K, E> source = source();
            Set<Object> copied = new HashSet<Object>();
            for (Object item : listCopies(criteria))
            {
                IKeyedListElement<K> element = (IKeyedListElement<K>) item;
                copied.add(element.getKey());
                E copy = load(element.getKey(), LockType.READ_LOCK);
                // checkExists runs first, so the source is never loaded for a key it lacks; such a
                // copy counts as changed, and so does one whose XML differs.
                if (!source.checkExists(element.getKey())
                                || !xml(copy).equals(xml(source.load(element.getKey(), LockType.READ_LOCK))))
                {
                    changed.add(element);
                }
            }
            // In the same non-partial case, source rows without a copy are reported as changed,
            // which matches what a full commit would delete.
            if (!isPartialCopy)
            {
                for (IKeyedListElement<?> element : listSource(source, criteria, listName))
                {
                    if (!copied.contains(element.getKey()))
                    {
                        changed.add((IKeyedListElement<K>) element);
                    }
                }
            }
        }
        catch (UnknownServerException e)
        {
            throw new DatabaseException("UnknownServer", "No source server " + getSourceServerQName(), e);
        }
        return changed;
    }

    /**
     * List the working copies (by the list machinery, since a working-copy server need not offer listAll).
     */
    @SuppressWarnings("rawtypes")
    private List<IKeyedListElement> listCopies(IListCriteria criteria) throws DatabaseException
    {
        // Copies are listed through this server's LIST_ALL list, with the criteria applied there.
        return list(LIST_ALL, criteria, new ArrayList<String>());
    }

    private static String xml(Object entity) throws DatabaseException
    {
        try
        {
            // Removes every element whose tag name ends in lastUpdated, including its text, so the
            // stamp written by save does not make an unchanged copy look different:
            // "<a><lastUpdated>t</lastUpdated><b>1</b></a>" becomes "<a><b>1</b></a>".
            return XMLSerializerUtil.getInstance().getXML(entity).replaceAll("<[^>]*lastUpdated>[^<]*</[^>]*>", "");
        }
        catch (XMLSerializationException e)
        {
            throw new DatabaseException("InvalidXml", "Failed to compare working copies", e);
        }
    }

    /**
     * List the source server's entities with one of its list methods (a public method of that name that takes
     * list criteria).
     */
    @SuppressWarnings("unchecked")
    private List<IKeyedListElement<?>> listSource(IServer<K, E> source, IListCriteria criteria, String listName)
                    throws DatabaseException
    {
        // A null list name falls back to LIST_ALL.
        String method = listName == null ? LIST_ALL : listName;
        try
        {
            // getMethod finds only a public method on the source's runtime class that takes
            // exactly one IListCriteria parameter.
            Method list = source.getClass().getMethod(method, IListCriteria.class);
            return (List<IKeyedListElement<?>>) list.invoke(source, criteria);
        }
        catch (InvocationTargetException e)
        {
            // A DatabaseException thrown inside the list method is rethrown as it is, so callers
            // see the source's own error.
            if (e.getCause() instanceof DatabaseException)
            {
                throw (DatabaseException) e.getCause();
            }
            throw new DatabaseException("UnknownListMethod", "The list method " + method + " failed", e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            // Covers a missing or inaccessible method, such as a wrong list name or a different
            // parameter type.
            throw new DatabaseException("UnknownListMethod", "The source server has no list method " + method, e);
        }
    }

    /**
     * Each subclass names the server whose entities it copies.
     */
    @Override
    public abstract QName getSourceServerQName();
}
