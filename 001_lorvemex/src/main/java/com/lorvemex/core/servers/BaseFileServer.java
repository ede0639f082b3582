/*
 * Reads, writes and lists one entity kind through a single file persister. Load and existence
 * checks turn a null key into a missing record before the persister is reached. Save and insert
 * both stamp lastUpdated on the caller's entity first and differ only in the flag handed to the
 * persister (false for save, true for insert). Listing loads every stored entity, then filters,
 * sorts and wraps the survivors as key rows, and delete by criteria reuses that same listing. The
 * server QName must be set before any list or criteria delete, because the persister is asked for
 * files by that name.
 */
package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.DataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.persistence.EntityKeyFilePathConstructor;
import com.lorvemex.core.persistence.FileEntityPersister;
import com.lorvemex.core.persistence.PropertyAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The server of an entity kept in XML files below the application data home (see {@link FileEntityPersister}), one
 * file per key. Its list reads every file of the entity, keeps the entities whose properties match the criteria's
 * filters (a filter applies to the property named like its identifier: "RoleId" to roleId) and orders them by the
 * criteria's order properties; each row carries the key and its components by name.
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public class BaseFileServer<K extends IEntityKey, E extends IEntity & IKeyedEntity<K>> implements IServer<K, E>
{
    /**
     * One persister per server instance, shared by every load, save, delete and list call.
     */
    private final FileEntityPersister persister = new FileEntityPersister(new EntityKeyFilePathConstructor());
    /**
     * Stays null until setServerQName is called, so listAll and delete(criteria) fail with
     * ConfigurationError until then.
     */
    private QName serverQName;

    /**
     * Set the name the server was registered for.
     *
     * @param serverQName
     *            The entity QName the server serves.
     */
    public void setServerQName(QName serverQName)
    {
        this.serverQName = serverQName;
    }

    @Override
    public QName getServerQName() throws DatabaseException
    {
        if (serverQName == null)
        {
            throw new DatabaseException("ConfigurationError", getClass().getName() + " has no server QName");
        }
        return serverQName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E load(K key, LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        // A null key is reported as a missing record instead of being passed to the persister.
        if (key == null)
        {
            throw new NoSuchRecordException();
        }
        return (E) persister.load(key);
    }

    @Override
    public boolean checkExists(K key) throws DatabaseException
    {
        // Short-circuits, so the persister never sees a null key and a null key simply reads as
        // absent.
        return key != null && persister.exists(key);
    }

    @Override
    public void save(IKeyedEntity<K> entity) throws DatabaseException
    {
        // The stamp is set on the caller's own object before the write, so the stored file and the
        // caller both carry the save time.
        entity.setLastUpdated(new Date());
        persister.save(entity, false);
    }

    @Override
    public void insert(E entity) throws DatabaseException
    {
        entity.setLastUpdated(new Date());
        persister.save(entity, true);
    }

    @Override
    public void delete(K key) throws DatabaseException, NoSuchRecordException
    {
        persister.delete(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void delete(IListCriteria criteria) throws DatabaseException
    {
        // Deletion follows listAll, so the same filters apply and null criteria delete every
        // stored entity of this server's QName.
        for (IKeyedListElement<?> element : listAll(criteria))
        {
            persister.delete((K) element.getKey());
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        List<IKeyedEntity<?>> entities = new ArrayList<IKeyedEntity<?>>();
        for (IKeyedEntity<?> entity : persister.list(getServerQName()))
        {
            // Null criteria keep every entity; filters combine with AND, because matches rejects
            // on the first failing filter.
            if (criteria == null || matches(entity, criteria.getFilters()))
            {
                entities.add(entity);
            }
        }
        if (criteria != null && criteria.getOrderByProperties() != null)
        {
            List<IOrderByProperty> orders = criteria.getOrderByProperties();
            entities.sort((a, b) -> compare(a, b, orders));
        }
        // Column names come from the first entity's key, which assumes every key has the same
        // component layout; with components {{"roleId","R1"},{"siteId","S2"}} the columns are
        // [roleId, siteId] and the row values [R1, S2]. An empty result gets no columns.
        String[][] components = entities.isEmpty() ? new String[0][] : entities.get(0).getKey().getComponents();
        String[] columns = new String[components.length];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = components[i][0];
        }
        DataList<IKeyedListElement> list = new DataList<IKeyedListElement>(columns);
        for (IKeyedEntity<?> entity : entities)
        {
            IEntityKey key = entity.getKey();
            Object[] values = Arrays.stream(key.getComponents()).map(component -> component[1]).toArray();
            list.add(new ListElement<IEntityKey>(list, values, key));
        }
        return list;
    }

    private static boolean matches(Object entity, List<IListFilter> filters) throws DatabaseException
    {
        // A null filter list means no restriction, so the entity matches.
        for (IListFilter filter : filters == null ? new ArrayList<IListFilter>() : filters)
        {
            // Filters that are switched off or meant for custom queries never exclude anything
            // here.
            if (!filter.isApplicable() || filter.isCustomQueryFilter())
            {
                continue;
            }
            // Values compare as strings, so an Integer 5 matches a wanted "5", and a null property
            // becomes "null" and matches a null wanted value.
            String value = String.valueOf(property(entity, filter.getId()));
            boolean found = false;
            for (Object wanted : filter.getValues())
            {
                found |= value.equals(String.valueOf(wanted));
            }
            // For NOT_EQUALS the entity is rejected when a value was found; for every other
            // operator it is rejected when none was found, so those act as equality.
            if (found == (filter.getComparisonOperator() == ComparisonOperators.NOT_EQUALS))
            {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(Object a, Object b, List<IOrderByProperty> orders)
    {
        for (IOrderByProperty order : orders)
        {
            if (order.getSortDirection() == SortDirection.NONE)
            {
                continue;
            }
            Comparable first = (Comparable) PropertyAccessor.getValue(a, order.getPropertyName());
            Comparable second = (Comparable) PropertyAccessor.getValue(b, order.getPropertyName());
            // Nulls sort before non-null values when ascending: null vs "a" gives -1.
            int result = first == null ? (second == null ? 0 : -1) : second == null ? 1 : first.compareTo(second);
            if (result != 0)
            {
                // The first order property that differs decides; if all tie the result is 0, and
                // List.sort is stable, so the persister's order is kept.
                return order.getSortDirection() == SortDirection.DESCENDING ? -result : result;
            }
        }
        return 0;
    }

    private static Object property(Object entity, String filterId) throws DatabaseException
    {
        try
        {
            // Turns a filter identifier such as "RoleId" into the property name "roleId"; the
            // identifier must be non-empty.
            return PropertyAccessor.getValue(entity, Character.toLowerCase(filterId.charAt(0)) + filterId.substring(1));
        }
        catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from the accessor is reported as a filter the list does
            // not take.
            throw new DatabaseException("UnknownFilter", "The list of " + entity.getClass().getName()
                            + " takes no filter " + filterId, e);
        }
    }

    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        // Every list name gets the same metadata, built with the flag set to true.
        return new ListMetaData(listName, true);
    }
}
