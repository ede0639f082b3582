package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.CollectionJoin;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IListDAO;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.LongValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseTemplateableDBServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportType;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroup;
import com.lorvemex.mfc.group.IGroupServer;
import com.lorvemex.mfc.group.IHierarchicalGroupListFilter;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.group.RegionAndLocationHelper;
import com.lorvemex.mfc.locationInventory.LocationInventory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The database implementation for the MFC Location entity.
 * <p>
 * It is implemented using the template framework.
 * <p>
 * See entity description for more details
 */
public class LocationDBServer extends BaseTemplateableDBServer<ILocationKey, ILocation>
        implements ILocationServer, IRegionTargetedExportServer, IServerContentInfoSupport {
    /**
     * The list all method
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * The list by template method
     */
    public static final String LIST_BY_TEMPLATE_METHOD = "listByTemplate";

    /**
     * The static field represents list restaurant areas method name
     */
    public static final String LIST_RESTAURANT_AREAS_METHOD = "listRestaurantAreas";

    /**
     * The static field represents restaurant area join id
     */
    public static final String RESTAURANT_AREA_JOIN_ID = "r";

    /**
     * The static field represents area id join column
     */
    public static final String AREA_ID_JOIN_COLUMN = RESTAURANT_AREA_JOIN_ID + ":areaId";

    /**
     * The static field represents area name join column
     */
    public static final String AREA_NAME_JOIN_COLUMN = RESTAURANT_AREA_JOIN_ID + ":name";

    /**
     * The list dispatch allowed locations method
     */
    public static final String LIST_DISPATCH_ALLOWED_LOCATION_METHOD = "listDispatchAllowedLocations";

    /**
     * The columns likely to be used.
     */
    protected static final String[] ALL_COLUMNS = { "description", "locationId", "locationType",
            "regionGroupKey.groupId", "regionGroupKey.groupHierarchyId", "isLive", "priceGroupKey.groupId",
            "priceGroupKey.groupHierarchyId", "priceGroupKey.variantGroupId", "priceGroupKey.variantGroupHierarchyId",
            "templateKey.templateId", "lastUpdated", "branchNumber" };

    /**
     * The static field represents list restaurant area result set columns.
     */
    private static final String[] LIST_RESTAURANT_AREAS_COLUMNS = { "locationId", "locationType",
            "regionGroupKey.groupId", "regionGroupKey.groupHierarchyId", AREA_ID_JOIN_COLUMN, AREA_NAME_JOIN_COLUMN };

    /**
     * The static field represents groups join id
     */
    public static final String GROUPS_JOIN_ID = "G";

    /**
     * The list purchase order allowed destinations method
     */
    private static final String LIST_PURCHASE_ORDER_ALLOWED_DESTINATION_METHOD = "listPurchaseOrderAllowedDestination";

    /**
     * The static field represents location inventory join id
     */
    public static final String LOCATION_INVENTORY_JOIN_ID = "locationInventoryJoin";

    private static Logger logger = Logger.getLogger(LocationDBServer.class.getName());

    /**
     * @see ILocationServer
     *
     * @param templateId
     *            the template id to search for
     * @param criteria
     *            the criteria for searching
     * @return another list of IKeyedListElements
     * @throws DatabaseException
     *             if there is some problem
     */
    public List<IKeyedListElement> listByTemplate(final String templateId, final IListCriteria criteria)
            throws DatabaseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();
        try {
            // get a new list
            IInMemoryPagedListDAO list = session.createListDAO();

            // bind to entity
            list.setListMetaData(getListMetaData(LIST_BY_TEMPLATE_METHOD));
            list.setEntityQName(Location.ENTITY_QNAME);

            // Every list built on ALL_COLUMNS returns the same column set, so callers can read any
            // of these keys from each element.
            list.setDataColumns(ALL_COLUMNS);

            // apply template filter
            list.getFilters().add(new TextValueFilter("TemplateId", templateId));

            // do the list and return
            return list.list(criteria);
        } finally {
            transaction.commit();
        }
    }

    /**
     * @see ILocationServer
     *
     * @param criteria
     *            the search criteria for the locations.
     * @return the list of locations
     * @throws DatabaseException
     *             if there is some problem
     */
    public List<IKeyedListElement> listAll(final IListCriteria criteria) throws DatabaseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();
        IListFilter regionFilter = null;
        String originalFilterId = null;
        try {
            // get a new list
            IInMemoryPagedListDAO list = session.createListDAO();

            // bind to entity
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(ALL_COLUMNS);
            list.setEntityQName(Location.ENTITY_QNAME);

            // Java passes references by value, so the assignments made to regionFilter and
            // originalFilterId inside addRegionJoinToListDAO never reach these locals. The
            // returned list carries both values back: index 0 holds the filter and index 1 holds
            // the original id.
            List returedList = addRegionJoinToListDAO(list, criteria, regionFilter, originalFilterId);
            regionFilter = (IListFilter) returedList.get(0);
            originalFilterId = (String) returedList.get(1);

            // do the list and return
            return list.list(criteria);

        } finally {
            // The helper renames the caller's own filter object in place, for example from
            // "Level1RegionId" to "Level3RegionId". Restoring the id here lets the caller's
            // criteria keep its original id whether or not the list call throws.
            if (regionFilter != null && originalFilterId != null) {
                regionFilter.setId(originalFilterId);
            }
            transaction.commit();
        }
    }

    /**
     * Overridden method to prevent attempting to saving a location as if it were
     * a location proxy.
     *
     * @param entity The entity in question
     * @throws DatabaseException
     *             if there is some problem
     */
    @Override
    public void save(ILocation entity) throws DatabaseException {
        if (entity != null && Proxy.isProxyClass(entity.getClass())
                && Proxy.getInvocationHandler(entity) instanceof LocationProxy) {
            throw new UnsupportedOperationException();
        }
        super.save(entity);
    }

    /**
     * This load method allows for the ability to retrieve a read only
     * location by its key, base QName and a lock type which must be a read
     * lock or no lock. It uses the supporting method
     * {@link #loadLocationByXML(ILocationKey, QName)}.
     */
    public ILocation loadReadOnly(ILocationKey key, QName baseQName, LockType lockType)
            throws XMLParseException, DatabaseException {
        // Only READ_LOCK, NO_LOCK and READ_LOCK_NO_CACHE are accepted, because the result is
        // read-only. Any other lock type, including null, is rejected before the database is
        // touched.
        if (lockType != LockType.READ_LOCK && lockType != LockType.NO_LOCK && lockType != LockType.READ_LOCK_NO_CACHE) {
            throw new IllegalArgumentException();
        }
        // The location is rebuilt from its stored XML rather than loaded as an entity. It is then
        // wrapped so that setters throw UnsupportedOperationException.
        ILocation location = loadLocationByXML(key, baseQName);
        return (ILocation) new LocationProxy().newInstance(location);
    }

    /**
     * Method to get a location by key using the more generic method (XML
     * listing) used for exports.
     * 
     * @param locationKey the key for the location in question.
     * @param baseQName the base QName for the location in question.
     * @return the location in question.
     * @throws DatabaseException if there is some problem.
     * @throws XMLParseException if therre is some problem decoding the XML.
     */
    private ILocation loadLocationByXML(ILocationKey locationKey, QName baseQName)
            throws DatabaseException, XMLParseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();

        IListCriteria listCriteria = new ListCriteria();

        // apply LocationId filter
        listCriteria.getFilters().add(new TextValueFilter("LocationId", locationKey.getLocationId()));

        try {
            // get a new list
            IInMemoryPagedListDAO list = session.createListDAO();

            // bind to entity
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            // Only the XML column is fetched. It is then deserialized against the QName the caller
            // supplies.
            list.setDataColumns(new String[] { "XML" });
            list.setEntityQName(Location.ENTITY_QNAME);

            List<IKeyedListElement> locationList = list.list(listCriteria);
            // No match raises NoSuchRecordException. With several matches the duplicate is only
            // logged and the first row returned is used.
            if (locationList.isEmpty()) {
                throw new NoSuchRecordException();
            } else if (locationList.size() > 1) {
                logger.log(800, "More than one locations found for locationId : " + locationKey.getLocationId());
            }
            String xml = (String) locationList.get(0).getData().get("XML");
            return (ILocation) XMLDeserializerUtil.getInstance().convertFromXML(xml, baseQName);
        } finally {
            // The commit runs in finally, so the transaction is closed even when the lookup or the
            // XML decoding throws.
            transaction.commit();
        }
    }

    /**
     * Method to augment any list with the ability to filter on region. It
     * modifies the list that is passed prior to doing the actual list call.
     * 
     * @param list the list to augment.
     * @param criteria the search criteria for the region.
     * @param regionFilter the returned region filter.
     * @param originalFilterId the original filter ID to be reset after this
     *            method returns.
     * @return the List containing multiple objects. The order of objects in the
     *         list is important.
     */
    private List<Object> addRegionJoinToListDAO(IListDAO list, IListCriteria criteria, IListFilter regionFilter,
        String originalFilterId) {
        // The return order is fixed: the region filter first, then the original filter id. Every
        // caller casts get(0) and get(1) on that assumption.
        List<Object> returnList = new ArrayList<Object>();

        // Extract region filter (to ease UI requirements)
        regionFilter = criteria.getFilter("Level1RegionId");

        // if we're looking for regions then we need to modify id and possibly
        // join to the group table.
        //
        // hierarchical group filter and currently selected value ?
        if (regionFilter instanceof IHierarchicalGroupListFilter) {
            // The filter is renamed only when it is hierarchical, has a selected element and that
            // element carries a "level". Otherwise it stays as "Level1RegionId" and
            // originalFilterId stays null, so the caller's finally block restores nothing.
            IKeyedListElement elem = ((IHierarchicalGroupListFilter) regionFilter).getListElement();
            if (elem != null) {
                // get the level to inform the id
                Integer level = (Integer) elem.getData().get("level");
                if (level != null) {
                    // filter on the level specific region id column instead
                    originalFilterId = regionFilter.getId();
                    // The level picks the column by replacing the "9", so level 3 gives
                    // "Level3RegionId".
                    regionFilter.setId(StringUtils.findAndReplace("Level9RegionId", "9",
                            String.valueOf(level)));
                }
            }
        }

        // now see if filter exists
        if (regionFilter != null) {
            // This is an inner join, so once any region filter is present, locations with no
            // matching group row drop out of the result.
            IEntityJoin regionJoin = new EntityJoin(GROUPS_JOIN_ID, Group.ENTITY_QNAME, new String[] {
                    "regionGroupKey.groupId", "regionGroupKey.groupHierarchyId" }, // left
                    // expressions
                    new String[] { "groupId", "groupHierarchyId" }, JoinType.INNER_JOIN); // right
            // column
            // names
            list.addJoin(regionJoin);

            // there was a filter lets add the join filter on group type
            if (criteria.getFilter("GroupType") == null) {
                // insert filter
                IListFilter filter = new TextValueFilter("GroupType", "region");
                filter.setHidden(true);
                criteria.getFilters().add(filter);
            }
        }

        // These two entries are added even when null, so the caller's get(0) and get(1) are always
        // in range.
        returnList.add(regionFilter);
        returnList.add(originalFilterId);
        return returnList;
    }

    /**
     * @see ILocationServer
     *
     * @param criteria
     *            the criteria for doing the list.
     * @return the list of elements for the location areas
     * @throws DatabaseException
     *             if there is some problem.
     */
    public List<IKeyedListElement> listRestaurantAreas(final IListCriteria criteria) throws DatabaseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();

        try {
            // get a new list
            IInMemoryPagedListDAO list = session.createListDAO();

            // bind to entity
            list.setListMetaData(getListMetaData(LIST_RESTAURANT_AREAS_METHOD));
            list.setDataColumns(LIST_RESTAURANT_AREAS_COLUMNS);
            list.setEntityQName(Location.ENTITY_QNAME);

            // always order the columns
            if (criteria.getOrderByProperties().size() == 0) {
                // no order by properties, add them
                criteria.addOrderByProperty(new OrderByProperty("locationId", SortDirection.ASCENDING));
                criteria.addOrderByProperty(new OrderByProperty(AREA_NAME_JOIN_COLUMN, SortDirection.ASCENDING));
                criteria.addOrderByProperty(new OrderByProperty(AREA_ID_JOIN_COLUMN, SortDirection.ASCENDING));
            }

            // The inner collection join yields one row per restaurant area. Locations with no
            // areas therefore do not appear at all.
            list.addJoin(new CollectionJoin(RESTAURANT_AREA_JOIN_ID, // join id
                    Location.ENTITY_QNAME, // entity
                    "RestaurantAreas", // collection
                    JoinType.INNER_JOIN)); // inner join

            // do the list and return
            return list.list(criteria);
        } finally {
            transaction.commit();
        }
    }

    /**
     * Method to get a list of all locations for a region that are decendents of
     * it.
     * 
     * @param criteria the criteria for list day.
     * @param regionKey the key for the region in which we are interested.
     * @return the list of all resultant elements.
     * @throws DatabaseException if there is some problem.
     */
    public List<IKeyedListElement> listDecendentsForRegion(final IListCriteria criteria, final IGroupKey regionKey)
            throws DatabaseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();
        try {
            // first load the group in question
            IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
            // The group is loaded first because its level decides which LevelNRegionId column is
            // filtered.
            IGroup group = groupServer.load(regionKey, LockType.READ_LOCK);

            // get a new list
            IInMemoryPagedListDAO list = session.createListDAO();

            // bind to entity
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(ALL_COLUMNS);
            list.setEntityQName(Location.ENTITY_QNAME);

            // add a join to groups for the region
            IEntityJoin regionJoin = new EntityJoin(GROUPS_JOIN_ID, Group.ENTITY_QNAME, new String[] {
                    "regionGroupKey.groupId", "regionGroupKey.groupHierarchyId" }, // left
                    // expressions
                    new String[] { "groupId", "groupHierarchyId" }, JoinType.INNER_JOIN); // right
            // column
            // names
            list.addJoin(regionJoin);

            // the level id filter column we use depends on the group and its
            // level.
            String regionIdFilter;
            // Levels 1 to 8 and 10 map to their own columns. Level 9 and any other value, including 0
            // or a level above 10, fall through to "Level9RegionId".
            switch (group.getLevel()) {
                case 1:
                    regionIdFilter = "Level1RegionId";
                    break;
                case 2:
                    regionIdFilter = "Level2RegionId";
                    break;
                case 3:
                    regionIdFilter = "Level3RegionId";
                    break;
                case 4:
                    regionIdFilter = "Level4RegionId";
                    break;
                case 5:
                    regionIdFilter = "Level5RegionId";
                    break;
                case 6:
                    regionIdFilter = "Level6RegionId";
                    break;
                case 7:
                    regionIdFilter = "Level7RegionId";
                    break;
                case 8:
                    regionIdFilter = "Level8RegionId";
                    break;
                case 10:
                    regionIdFilter = "Level10RegionId";
                    break;
                case 9:
                default:
                    regionIdFilter = "Level9RegionId";
                    break;
            }

            // requested regionId filter applied (as if you just selected the
            // region)
            list.getFilters().add(new TextValueFilter(regionIdFilter,
                    new Object[] { group.getGroupId(), group.getGroupHierarchyId() }));

            // the location elements can only be forced to regions.
            list.getFilters().add(new TextValueFilter("GroupType", "region"));

            // do list and return to callee
            return list.list(criteria);
        } catch (UnknownServerException e) {
            // this should not have been possible.
            throw new DatabaseException(e);
        } finally {
            transaction.commit();
        }
    }

    /**
     * Lists dispatch allowed locations for the UI picklist.
     * @see ILocationServer#listDispatchAllowedLocations
     * @param criteria criteria to search by.
     * @return the list of dispatch allowed locations.
     * @throws DatabaseException if operation fails.
     */
    public List<IKeyedListElement> listDispatchAllowedLocations(final IListCriteria criteria) throws DatabaseException {
        // get a handle to the seesion
        IDataAccessSession session = DataAccessContext.getCurrentSession();

        // get a transaction for the life of the call
        IDataAccessTransaction transaction = session.beginTransaction();
        IListFilter dispatchAllowedFilter = null;
        ArrayList<IListFilter> filters = new ArrayList<IListFilter>();
        IListFilter regionFilter = null;
        String originalFilterId = null;
        try {
            // Get a new list.
            IInMemoryPagedListDAO list = session.createListDAO();

            // Bind to entity.
            list.setListMetaData(getListMetaData(LIST_DISPATCH_ALLOWED_LOCATION_METHOD));
            list.setDataColumns(ALL_COLUMNS);
            list.setEntityQName(Location.ENTITY_QNAME);

            List returnedList = addRegionJoinToListDAO(list, criteria, regionFilter, originalFilterId);
            regionFilter = (IListFilter) returnedList.get(0);
            originalFilterId = (String) returnedList.get(1);

            // Add join to locationInventory
            IEntityJoin locationInventoryJoin = new EntityJoin(LocationDBServer.LOCATION_INVENTORY_JOIN_ID,
                    LocationInventory.ENTITY_QNAME, new String[] { "locationId" }, // left
                    // expressions
                    new String[] { "locationKey.locationId" }, JoinType.INNER_JOIN); // right
            // column
            // names
            list.addJoin(locationInventoryJoin);

            // add the dispatch allowed filter if the caller did not supply one
            if (criteria.getFilter("AllowDispatchFromThisLocation") == null) {
                // insert filter
                dispatchAllowedFilter = new BooleanValueFilter("AllowDispatchFromThisLocation",
                        Boolean.TRUE);
                // should be hidden from UI
                dispatchAllowedFilter.setHidden(true);
                // The hidden dispatch filter is appended to the caller's criteria and left there.
                // A later call with the same criteria sees it and adds no second one.
                filters.add(dispatchAllowedFilter);
                criteria.getFilters().addAll(filters);
            }
            // Do the list and return.
            return (list.list(criteria));
        } finally {
            if (regionFilter != null && originalFilterId != null) {
                regionFilter.setId(originalFilterId);
            }
            transaction.commit();
        }
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria, String exportTypeString,
            Date startDate, Date endDate, IEntityKey regionKey) throws DatabaseException {
        // A null criteria is replaced so that the region filter below has a list to be added to.
        if (criteria == null) {
            criteria = new ListCriteria();
        }

        if (regionKey != null) {
            // The whole region key is passed as the filter value under the id "region".
            IListFilter filter = new TextValueFilter("region", regionKey);
            criteria.getFilters().add(filter);
        }

        return super.export(criteria, exportTypeString, startDate, endDate);
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria,
            IExportCriteria<IGroupKey> exportCriteria) throws DatabaseException {
        if (criteria == null) {
            criteria = new ListCriteria();
        }

        // exportCriteria is dereferenced unchecked, so it must not be null. A null target scope
        // adds no region filter, and the export covers every region.
        IGroupKey regionKey = exportCriteria.getTargetScope();

        if (regionKey != null) {
            // The region key is split into separate id and hierarchy-id filters.
            IListFilter filterRegionId = new TextValueFilter("RegionId", regionKey.getGroupId());
            IListFilter filterRegionHierarchyId = new TextValueFilter("RegionHierarchyId",
                    regionKey.getGroupHierarchyId());

            criteria.getFilters().add(filterRegionId);
            criteria.getFilters().add(filterRegionHierarchyId);
        }

        return super.export(criteria, exportCriteria);
    }

    /**
     * The configuration method for export
     * <p>
     * {@inheritDoc #configureListForExport(ICursorListDAO, IListCriteria)}.
     */
    protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria)
            throws DatabaseException {
        // adds the region and location lookup filters to the listDAO
        RegionAndLocationHelper.addLookupFilters(listDAO, criteria, "regionGroupKey.groupId",
                "regionGroupKey.groupHierarchyId", StringUtils.emptyString());
    }

    // Overridden method to configure the join to be used.
    @Override
    public ICursorDataList<IKeyedListElement<?>> export(IListCriteria criteria, String exportTypeString, Date startDate,
            Date endDate) throws DatabaseException {
        IListFilter regionFilter = null;
        String originalFilterId = null;
        try {
            // extract ourselves a handle to the current session
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            // ExportType.XML is passed as the default for resolving the type string.
            ExportType exportType = getExportTypeEnum(exportTypeString, ExportType.XML);
            // get a cursorlist
            ICursorListDAO<IKeyedListElement<?>> listDAO = createExportCursorList(session, exportType);

            // apply any possible region logic to the dao.
            if (criteria != null) {
                // With null criteria both the lookup filters and the region join are skipped, and
                // null is passed on to exportWithListDAO.
                configureListForExport(listDAO, criteria);
                List returedList = addRegionJoinToListDAO(listDAO, criteria, regionFilter, originalFilterId);
                regionFilter = (IListFilter) returedList.get(0);
                originalFilterId = (String) returedList.get(1);
            }

            // Unlike the list methods, no transaction is opened here. Only the region filter id is
            // restored afterwards.
            return super.exportWithListDAO(listDAO, criteria, exportType, startDate, endDate);
        } finally {
            if (regionFilter != null && originalFilterId != null) {
                regionFilter.setId(originalFilterId);
            }
        }
    }

    // Overridden method to configure the join to be used.
    //
    // @see #export(IListCriteria, IExportCriteria)
    @Override
    public <T extends IEntityKey> ICursorDataList<IKeyedListElement<?>> export(IListCriteria criteria,
            IExportCriteria<T> exportCriteria) throws DatabaseException {
        IListFilter regionFilter = null;
        String originalFilterId = null;
        try {
            // extract ourselves a handle to the current session
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            ExportType exportType = exportCriteria.getExportType();
            // get a cursorlist
            ICursorListDAO<IKeyedListElement<?>> listDAO = createExportCursorList(session, exportType);

            // apply any possible region logic to the dao.
            if (criteria != null) {
                List returedList = addRegionJoinToListDAO(listDAO, criteria, regionFilter, originalFilterId);
                regionFilter = (IListFilter) returedList.get(0);
                originalFilterId = (String) returedList.get(1);
            }

            // The update window comes from exportCriteria rather than from separate date
            // arguments.
            return super.exportWithListDAO(listDAO, criteria, exportType, exportCriteria.getEarliestUpdate(),
                    exportCriteria.getLatestUpdate());
        } finally {
            if (regionFilter != null && originalFilterId != null) {
                regionFilter.setId(originalFilterId);
            }
        }
    }

    /**
     * Internal class to protect read only use of objects. Any attempt to set
     * any field will cause {@link UnsupportedOperationException} to be thrown.
     */
    protected class LocationProxy implements InvocationHandler {
        /**
         * The internal version of the proxy object (i.e. the object we should
         * be using to perform hte calls on.
         */
        private Object proxyObject = null;

        /**
         * The new instance factory method to return a Location but in
         * reality protecting the Location. This method utilises the private
         * constructor that takes the object to proxy.
         * 
         * @param location the location object to be proxied.
         * @return the proxied object.
         */
        public Object newInstance(Object location) {
            // Class.getInterfaces returns only the interfaces the runtime class declares directly.
            // The cast to ILocation in loadReadOnly therefore depends on the deserialized class
            // naming ILocation, or a subinterface of it, itself.
            return Proxy.newProxyInstance(location.getClass().getClassLoader(),
                location.getClass().getInterfaces(), new LocationProxy(location));
        }

        /**
         * The default constructor, used to reach {@link #newInstance(Object)}.
         */
        public LocationProxy() {
            // A handler built this way has a null target and serves only to call newInstance. Its
            // own invoke is never reached through the proxies it creates.
            super();
        }

        private LocationProxy(Object obj) {
            super();
            proxyObject = obj;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Writes are blocked by name prefix only. Any method whose name does not start with
            // "set" is passed through to the wrapped object unchanged.
            if (method.getName().startsWith("set")) {
                throw new UnsupportedOperationException();
            }
            return method.invoke(proxyObject, args);
        }
    }

    /**
     * @see ILocationServer
     *
     * @param criteria
     *            the criteria for searching
     * @return another list of IKeyedListElements
     * @throws DatabaseException
     *             if there is some problem
     */
    public List<IKeyedListElement> listPurchaseOrderDestinations(IListCriteria criteria) throws DatabaseException {
        IListFilter regionFilter = null;
        String originalFilterId = null;
        // This method takes a session by try-with-resources, closing it on exit, and opens no
        // transaction. The other list methods instead begin a transaction on the current session.
        try (IDataAccessSession session = DataAccessContext.getSession()) {
            IInMemoryPagedListDAO list = session.createListDAO();

            list.setListMetaData(getListMetaData(LIST_PURCHASE_ORDER_ALLOWED_DESTINATION_METHOD));
            list.setDataColumns(ALL_COLUMNS);
            list.setEntityQName(Location.ENTITY_QNAME);

            // Extract region filter (to ease UI requirements)
            regionFilter = criteria.getFilter("Level1RegionId");

            // if we're looking for regions then we need to modify id and
            // possibly join to the group table.
            //
            // hierarchical group filter and currently selected value ?
            if (regionFilter instanceof IHierarchicalGroupListFilter) {
                IKeyedListElement elem = ((IHierarchicalGroupListFilter) regionFilter).getListElement();
                if (elem != null) {
                    // get the level to inform the id
                    Integer level = (Integer) elem.getData().get("level");
                    if (level != null) {
                        // filter on the level specific region id column instead
                        originalFilterId = regionFilter.getId();
                        regionFilter.setId(
                                StringUtils.findAndReplace("Level9RegionId", "9", String.valueOf(level)));
                    }
                }
            }

            // now see if filter exists
            if (regionFilter != null) {
                // As elsewhere, the inner join to groups leaves out locations without a matching
                // region group.
                IEntityJoin regionJoin = new EntityJoin(GROUPS_JOIN_ID, Group.ENTITY_QNAME,
                        new String[] { "regionGroupKey.groupId", "regionGroupKey.groupHierarchyId" }, // left
                        // expressions
                        new String[] { "groupId", "groupHierarchyId" }, JoinType.INNER_JOIN); // right
                // column
                // names
                list.addJoin(regionJoin);

                // there was a filter lets add the join filter on group type
                if (criteria.getFilter("GroupType") == null) {
                    // insert filter
                    IListFilter filter = new TextValueFilter("GroupType", "region");
                    filter.setHidden(true);
                    criteria.getFilters().add(filter);
                }
            }

            // Only locations that have a LocationInventory row can be purchase order destinations
            // here.
            IEntityJoin locationInventoryJoin = new EntityJoin(LocationDBServer.LOCATION_INVENTORY_JOIN_ID,
                    LocationInventory.ENTITY_QNAME, new String[] { "locationId" },
                    new String[] { "locationKey.locationId" }, JoinType.INNER_JOIN);
            list.addJoin(locationInventoryJoin);

            // The hidden flag filter is added only when the caller did not supply one. It stays in
            // the caller's criteria after the call.
            if (criteria.getFilter("AllowAsPurchaseOrderDestination") == null) {
                IListFilter filter = new BooleanValueFilter("AllowAsPurchaseOrderDestination", Boolean.TRUE);
                filter.setHidden(true);
                criteria.getFilters().add(filter);
            }

            return list.list(criteria);
        } finally {
            if (regionFilter != null && originalFilterId != null) {
                regionFilter.setId(originalFilterId);
            }
        }
    }

    /**
     * This delegates to listAll, so a branch number lookup gets the same columns and region
     * handling. The fresh criteria carries no region filter, so no group join is added.
     */
    public List<IKeyedListElement> listByBranchNumber(long branchNumber) throws DatabaseException {
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new LongValueFilter("BranchNumber", branchNumber));
        return listAll(criteria);
    }
}
