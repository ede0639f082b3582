package com.lorvemex.core.servers;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DataAccessSession;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.DatabaseCursorListDAO;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IListDAO;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.StartDateTimeValueFilter;
import com.lorvemex.core.persistence.DatabaseEntityPersister;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The server of an entity stored in the database by its entity mapping. It loads, stores and deletes entities, and
 * lists them with the metadata, filters, joins, order and paging of its list methods. Each call runs in a
 * transaction of the thread's session (opened for the call when the thread has none).
 *
 * @param <K>
 *            The key type.
 * @param <E>
 *            The entity type.
 */
public class BaseDBServer<K extends IEntityKey, E extends IEntity & IKeyedEntity<K>>
    implements IDBServer<K, E>, IExportServer
{
    /**
     * The name of the default list method.
     */
    public static final String LIST_ALL = "listAll";

    private QName serverQName;

    /**
     * Set the name the server was registered for; {@link #getServerQName()} gives it back when a server names
     * none of its own.
     *
     * @param serverQName
     *            The entity QName the server serves.
     */
    public void setServerQName(QName serverQName)
    {
        this.serverQName = serverQName;
    }

    /**
     * The server QName is the entity the server was registered for; a server made directly (not through the factory)
     * serves the entity whose mapping names its class, or else the one entity whose mapping names an extension of its
     * class (as the locations' mapping names the location list server).
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        if (serverQName == null)
        {
            List<QName> extended = new ArrayList<QName>();
            for (IEntityMapping mapping : MappingManager.getInstance().getMappings())
            {
                if (getClass().getName().equals(mapping.getServerClassName()))
                {
                    serverQName = mapping.getMappedEntityQName();
                }
                else if (namesExtension(mapping))
                {
                    extended.add(mapping.getMappedEntityQName());
                }
            }
            if (serverQName == null && extended.size() == 1)
            {
                serverQName = extended.get(0);
            }
        }
        if (serverQName == null)
        {
            throw new DatabaseException("ConfigurationError", getClass().getName() + " has no server QName");
        }
        return serverQName;
    }

    private boolean namesExtension(IEntityMapping mapping)
    {
        try
        {
            return mapping.getServerClassName() != null && getClass().isAssignableFrom(
                            Class.forName(mapping.getServerClassName(), false, getClass().getClassLoader()));
        }
        catch (ClassNotFoundException | LinkageError e)
        {
            return false;
        }
    }

    /**
     * @return The entity mapping the server stores and lists by (by default the mapping of its server QName), or
     *         null if there is none.
     * @throws DatabaseException
     *             If the mappings cannot be read.
     */
    public IEntityMapping getEntityMapping() throws DatabaseException
    {
        return MappingManager.getInstance().getMapping(getServerQName());
    }

    /**
     * @return The entity mapping of the server's entity.
     * @throws DatabaseException
     *             If there is none.
     */
    protected IEntityMapping getMapping() throws DatabaseException
    {
        IEntityMapping mapping = getEntityMapping();
        if (mapping == null)
        {
            throw new DatabaseException("NoEntityMapping", "No entity mapping exists for " + getServerQName());
        }
        return mapping;
    }

    /**
     * Get the column of a mapped property, ready for SQL.
     *
     * @param translator
     *            The query translator.
     * @param mapping
     *            The entity mapping.
     * @param propertyName
     *            The property path.
     * @return The column name, quoted where needed.
     * @throws DatabaseException
     *             If the mapping maps no such property.
     */
    protected String getColumnName(IQueryTranslator translator, IEntityMapping mapping, String propertyName)
                    throws DatabaseException
    {
        IPropertyMapping property = mapping.getPropertyMapping(propertyName);
        if (property == null)
        {
            throw new DatabaseException("UnknownProperty", "The mapping of " + mapping.getMappedEntityQName()
                            + " maps no property " + propertyName);
        }
        return translator.escapeReservedWords(property.getColumnName());
    }

    /**
     * Get the column of a property of a collection mapping, ready for SQL.
     *
     * @param translator
     *            The query translator.
     * @param mapping
     *            The collection mapping.
     * @param propertyName
     *            The property path.
     * @return The column name, quoted where needed.
     * @throws DatabaseException
     *             If the mapping maps no such property.
     */
    protected String getColumnName(IQueryTranslator translator, ICollectionMapping mapping, String propertyName)
                    throws DatabaseException
    {
        IPropertyMapping property = mapping.getPropertyMapping(propertyName);
        if (property == null)
        {
            throw new DatabaseException("UnknownProperty", "The collection " + mapping.getId()
                            + " maps no property " + propertyName);
        }
        return translator.escapeReservedWords(property.getColumnName());
    }

    /**
     * A unit of work on the thread's session within one transaction.
     *
     * @param <T>
     *            The result type.
     */
    protected interface Work<T>
    {
        /**
         * @param session
         *            The session.
         * @return The result.
         * @throws DatabaseException
         *             If the work fails.
         */
        T run(IDataAccessSession session) throws DatabaseException;
    }

    /**
     * Run work in a transaction of the thread's session, opening the session for it when none is open. The
     * transaction is rolled back when the work fails, but not when it only finds no record.
     *
     * @param work
     *            The work.
     * @param <T>
     *            The result type.
     * @return The result.
     * @throws DatabaseException
     *             If the work fails.
     */
    protected <T> T inTransaction(Work<T> work) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.openSession();
        try
        {
            IDataAccessTransaction transaction = session.beginTransaction();
            T result;
            try
            {
                result = work.run(session);
            }
            catch (NoSuchRecordException e)
            {
                // Finding no record changes nothing, so the caller's transaction may go on (as when a load
                // that misses is followed by an insert).
                transaction.commit();
                throw e;
            }
            catch (DatabaseException | RuntimeException e)
            {
                transaction.rollback();
                throw e;
            }
            transaction.commit();
            return result;
        }
        finally
        {
            session.close();
        }
    }

    private DatabaseEntityPersister persister(IDataAccessSession session) throws DatabaseException
    {
        IEntityMapping mapping = getMapping();
        if (session instanceof DataAccessSession)
        {
            ((DataAccessSession) session).ensureSchema(mapping);
        }
        return new DatabaseEntityPersister(session, mapping);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E load(final K key, final LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        if (key == null)
        {
            throw new NoSuchRecordException();
        }
        return inTransaction(session -> (E) persister(session).load(key, lockType));
    }

    /**
     * Load an entity for a key (the lookup of region-keyed servers, which those servers refine).
     *
     * @param key
     *            The key.
     * @return The entity.
     * @throws DatabaseException
     *             If the load fails.
     * @throws NoSuchRecordException
     *             If there is no entity with the key.
     */
    public E lookup(K key) throws DatabaseException, NoSuchRecordException
    {
        return load(key, LockType.READ_LOCK);
    }

    @Override
    public boolean checkExists(final K key) throws DatabaseException
    {
        return key != null && inTransaction(session -> persister(session).exists(key));
    }

    /**
     * Store an entity, recording now as its last update.
     *
     * @param entity
     *            The entity.
     * @throws DatabaseException
     *             If it cannot be stored.
     */
    public void save(final E entity) throws DatabaseException
    {
        entity.setLastUpdated(new Date());
        inTransaction(session -> {
            persister(session).save(entity, false);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void save(IKeyedEntity<K> entity) throws DatabaseException
    {
        save((E) entity);
    }

    /**
     * Store an entity unless the stored one was updated at the same time or later; the entity keeps its own last
     * update.
     *
     * @param entity
     *            The entity.
     * @return Whether it was stored.
     * @throws DatabaseException
     *             If it cannot be stored.
     */
    public boolean saveIfNewer(final E entity) throws DatabaseException
    {
        return inTransaction(session -> {
            DatabaseEntityPersister persister = persister(session);
            Date stored = persister.getStoredLastUpdated(entity.getKey());
            Date own = entity instanceof ITimestampedEntity ? ((ITimestampedEntity) entity).getLastUpdated() : null;
            if (stored != null && (own == null || !own.after(stored)))
            {
                return false;
            }
            persister.save(entity, false);
            return true;
        });
    }

    @Override
    public void insert(final E entity) throws DatabaseException
    {
        entity.setLastUpdated(new Date());
        inTransaction(session -> {
            persister(session).save(entity, true);
            return null;
        });
    }

    @Override
    public void delete(final K key) throws DatabaseException, NoSuchRecordException
    {
        inTransaction(session -> {
            persister(session).delete(key);
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void delete(final IListCriteria criteria) throws DatabaseException
    {
        inTransaction(session -> {
            IInMemoryPagedListDAO list = createListDAO(session, LIST_ALL);
            list.setDataColumns(new String[0]);
            list.setCacheable(false);
            for (Object element : list.list(criteria))
            {
                persister(session).delete((K) ((IKeyedListElement<?>) element).getKey());
            }
            return null;
        });
    }

    /**
     * Delete the entities whose timestamp property (the mapping's, by default lastUpdated) is before a date.
     *
     * @param purgeDate
     *            The date.
     * @return The number of entities deleted.
     * @throws DatabaseException
     *             If they cannot be deleted.
     */
    @SuppressWarnings("unchecked")
    public int purge(final Date purgeDate) throws DatabaseException
    {
        return inTransaction(session -> {
            String property = timestampProperty(getMapping());
            IInMemoryPagedListDAO list = createListDAO(session, LIST_ALL);
            list.setDataColumns(new String[0]);
            list.setCacheable(false);
            EndDateTimeValueFilter before = new EndDateTimeValueFilter(property, purgeDate);
            list.getFilters().add(before);
            IListCriteria criteria = new ListCriteria();
            criteria.setSuppressDefaultOrderBy(true);
            int count = 0;
            for (Object element : list.list(criteria))
            {
                persister(session).delete((K) ((IKeyedListElement<?>) element).getKey());
                count++;
            }
            return count;
        });
    }

    private static String timestampProperty(IEntityMapping mapping)
    {
        return mapping.getTimestampProperty() != null ? mapping.getTimestampProperty() : "lastUpdated";
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List listAll(IListCriteria criteria) throws DatabaseException
    {
        return list(LIST_ALL, criteria, defaultDataColumns());
    }

    /**
     * @return The properties that the default list carries: every mapped property but the row identifier, the
     *         entity name and the XML.
     * @throws DatabaseException
     *             If there is no mapping.
     */
    protected List<String> defaultDataColumns() throws DatabaseException
    {
        List<String> columns = new ArrayList<String>();
        for (IPropertyMapping property : getMapping().getPropertyMappings())
        {
            if (property.getPropertyName() != null && !property.getIsPrimaryKey() && !property.getIsObjectXML()
                            && !property.getIsEntityType() && property.getCaseInsensitiveColumnForProperty() == null)
            {
                columns.add(property.getPropertyName());
            }
        }
        return columns;
    }

    /**
     * List the entities for a list method.
     *
     * @param listName
     *            The list method.
     * @param criteria
     *            The criteria, or null.
     * @param dataColumns
     *            The properties each row carries.
     * @return The rows.
     * @throws DatabaseException
     *             If the list cannot be read.
     */
    @SuppressWarnings("rawtypes")
    protected List<IKeyedListElement> list(String listName, IListCriteria criteria, List<String> dataColumns)
                    throws DatabaseException
    {
        return list(listName, criteria, dataColumns, true);
    }

    /**
     * List the entities for a list method.
     *
     * @param listName
     *            The list method.
     * @param criteria
     *            The criteria, or null.
     * @param dataColumns
     *            The properties each row carries.
     * @param allowCaching
     *            Whether rows may come from a cache.
     * @return The rows.
     * @throws DatabaseException
     *             If the list cannot be read.
     */
    @SuppressWarnings("rawtypes")
    protected List<IKeyedListElement> list(final String listName, final IListCriteria criteria,
                    final List<String> dataColumns, final boolean allowCaching) throws DatabaseException
    {
        return inTransaction(session -> {
            IInMemoryPagedListDAO list = createListDAO(session, listName);
            list.setDataColumns(dataColumns.toArray(new String[0]));
            list.setCacheable(allowCaching);
            configureList(listName, list, criteria);
            return list.list(criteria);
        });
    }

    private IInMemoryPagedListDAO createListDAO(IDataAccessSession session, String listName) throws DatabaseException
    {
        IInMemoryPagedListDAO list = session.createListDAO();
        list.setName(listName);
        list.setListMetaData(getListMetaData(listName));
        list.setEntityQName(getMapping().getMappedEntityQName());
        return list;
    }

    /**
     * Configure a list before it runs; by default {@link #configureList(IListDAO)}.
     *
     * @param listName
     *            The list method.
     * @param listDAO
     *            The list.
     * @param criteria
     *            The criteria.
     * @throws DatabaseException
     *             If the list cannot be configured.
     */
    protected void configureList(String listName, IListDAO listDAO, IListCriteria criteria) throws DatabaseException
    {
        configureList(listDAO);
    }

    /**
     * Configure a list before it runs; by default nothing is added.
     *
     * @param listDAO
     *            The list, whose name is its list method.
     * @throws DatabaseException
     *             If the list cannot be configured.
     */
    protected void configureList(IListDAO listDAO) throws DatabaseException
    {
    }

    /**
     * Get the metadata of a list method: the mapping's, or empty metadata when the mapping defines none for it.
     *
     * @param listName
     *            The list method.
     * @return The metadata.
     * @throws DatabaseException
     *             If there is no mapping.
     */
    @Override
    public IListMetaData getListMetaData(String listName) throws DatabaseException
    {
        IListMetaData metaData = getMapping().getListMetaData(listName);
        return metaData != null ? metaData : new ListMetaData(listName, true);
    }

    /**
     * Turn the name of an export type into the type.
     *
     * @param exportType
     *            The name, or null.
     * @param defaultType
     *            The type for a missing or unknown name.
     * @return The type.
     */
    protected ExportType getExportTypeEnum(String exportType, ExportType defaultType)
    {
        ExportType type = exportType == null ? null : ExportType.getExportType(exportType);
        return type == null ? defaultType : type;
    }

    /**
     * Create the cursor list of an export.
     *
     * @param session
     *            The session.
     * @param exportType
     *            The export type.
     * @return The list, for the server's entity.
     * @throws DatabaseException
     *             If there is no mapping.
     */
    protected ICursorListDAO<IKeyedListElement<?>> createExportCursorList(IDataAccessSession session,
                    ExportType exportType) throws DatabaseException
    {
        ICursorListDAO<IKeyedListElement<?>> list = new DatabaseCursorListDAO(session);
        list.setName(LIST_ALL);
        list.setListMetaData(getListMetaData(LIST_ALL));
        list.setEntityQName(getMapping().getMappedEntityQName());
        list.setCacheable(false);
        return list;
    }

    /**
     * Configure the list of an export before it runs; by default nothing is added.
     *
     * @param listDAO
     *            The list.
     * @param criteria
     *            The criteria.
     * @throws DatabaseException
     *             If the list cannot be configured.
     */
    protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria)
                    throws DatabaseException
    {
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> export(IListCriteria criteria, String exportType, Date startDate,
                    Date endDate) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        ExportType type = getExportTypeEnum(exportType, ExportType.XML);
        ICursorListDAO<IKeyedListElement<?>> listDAO = createExportCursorList(session, type);
        if (criteria != null)
        {
            configureListForExport(listDAO, criteria);
        }
        return exportWithListDAO(listDAO, criteria, type, startDate, endDate);
    }

    @Override
    public <T extends IEntityKey> ICursorDataList<IKeyedListElement<?>> export(IListCriteria criteria,
                    IExportCriteria<T> exportCriteria) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        ExportType type = exportCriteria.getExportType() == null ? ExportType.XML : exportCriteria.getExportType();
        ICursorListDAO<IKeyedListElement<?>> listDAO = createExportCursorList(session, type);
        if (criteria != null)
        {
            configureListForExport(listDAO, criteria);
        }
        return exportWithListDAO(listDAO, criteria, type, exportCriteria.getEarliestUpdate(),
                        exportCriteria.getLatestUpdate());
    }

    /**
     * Export the entities updated in a period: each row carries the entity's XML.
     *
     * @param listDAO
     *            The configured cursor list.
     * @param criteria
     *            The criteria, or null.
     * @param exportType
     *            The export type.
     * @param startDate
     *            The earliest update, or null.
     * @param endDate
     *            The latest update, or null.
     * @return The rows.
     * @throws DatabaseException
     *             If the export query fails.
     */
    protected ICursorDataList<IKeyedListElement<?>> exportWithListDAO(ICursorListDAO<IKeyedListElement<?>> listDAO,
                    IListCriteria criteria, ExportType exportType, Date startDate, Date endDate)
                    throws DatabaseException
    {
        String property = timestampProperty(getMapping());
        listDAO.setDataColumns(new String[] { "XML" });
        if (startDate != null)
        {
            listDAO.getFilters().add(new StartDateTimeValueFilter(property, startDate));
        }
        if (endDate != null)
        {
            listDAO.getFilters().add(new EndDateTimeValueFilter(property, endDate));
        }
        return listDAO.list(criteria);
    }
}
