/*
 * Reads role records from the database for three jobs: listing roles, looking up one role for a
 * region, and exporting roles for a region. Each list method opens a transaction on the current
 * data-access session and builds an in-memory paged list DAO with the "listAll" metadata and the
 * Role entity name. It then runs the criteria and commits in a finally block, so the commit
 * happens whether the listing returns or throws. lookup and listAllForRegion add region lookup
 * filters on the groupKey columns and sort by region level descending, so the most specific
 * region's rows come first. The export methods add region filters to the criteria and then hand
 * over to the base export.
 */
package com.lorvemex.mfc.role;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.group.GroupHelper;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.group.RegionAndLocationHelper;

import java.util.Date;
import java.util.List;

public class RoleDBServer extends BaseDBServer<IRoleKey, IRole> implements IRoleServer, IRegionTargetedExportServer {

	/**
	 * Metadata name shared by listAll, lookup and listAllForRegion, so all three query the same
	 * list definition.
	 */
	public static final String LIST_ALL_METHOD = "listAll";
	
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try {
            IInMemoryPagedListDAO list = (IInMemoryPagedListDAO) session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(getListDataColumns(LIST_ALL_METHOD));
            list.setEntityQName(Role.ENTITY_QNAME);
            // Rows carry only the summary columns from getListDataColumns, not the stored role
            // XML, so callers needing a full role must use lookup.
            return list.list(criteria);
        } finally {
            // Commits even on this read-only path and even when list throws, so the transaction
            // opened above is always closed.
            transaction.commit();
        }
    }
    
    @Override
    public IRole lookup(IRoleKey key) throws DatabaseException, NoSuchRecordException {
        // A null key or an empty role ID skips the query entirely and falls through to the
        // NoSuchRecordException thrown in the else branch.
        if (key != null && !StringUtils.isEmpty(key.getRoleId())) {
            IRole role;

            IDataAccessSession session = DataAccessContext.getCurrentSession();
            IDataAccessTransaction transaction = session.beginTransaction();

            try {
                IInMemoryPagedListDAO list = session.createListDAO();
                list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
                list.setEntityQName(Role.ENTITY_QNAME);

                // Only the XML column is fetched, because the role is rebuilt from its serialized
                // form rather than from individual columns.
                list.setDataColumns(new String[]{"XML"});
                IListCriteria criteria = new ListCriteria();
                criteria.getFilters().add(new TextValueFilter("RoleId", key.getRoleId()));
                // The same role ID can exist in several regions, so the region filters may match
                // more than one row; the descending level sort below decides which one is
                // returned.
                GroupHelper.addRegionLookupFilters(list, key.getGroupKey(), "groupKey.groupId", "groupKey.groupHierarchyId", "groupKey.groupTypeId");
                // Sort the listed elements by region hierarchy descending (specific to generic). This implicitly puts a
                // non-null hierarchyUnitId above a null hierarchyUnitId.
                criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));
                List<IKeyedListElement> listElements = list.list(criteria);

                // No row in any matched region means the role does not exist for this key.
                if (listElements.isEmpty()) {
                    throw new NoSuchRecordException(key);
                } else {
                    // Because we are API sorting the above list of listed elements, we now just have to retrieve the first element.
                    IKeyedListElement element = listElements.get(0);
                    // Reads the "XML" entry set by setDataColumns above; a null value means the
                    // row has no stored entity and is reported as a load failure.
                    String xml = (String) element.getData().get("XML");
                    if (xml == null) {
                        throw new DatabaseException("FailedToLoad", "Failed to get XML for element '" + element + "'");
                    }
                    try {
                        IXMLSerializable serializable = (IXMLSerializable) XMLDeserializerUtil.getInstance().createFromXML(xml);
                        // The stored XML may deserialize to another entity type, so the type is
                        // checked before the cast.
                        if (serializable instanceof IRole) {
                            role = (IRole) serializable;
                        } else {
                            throw new DatabaseException("InvalidXml", "Entity '" + serializable + "' is wrong type");
                        }
                    } catch (XMLParseException xpe) {
                        // Parse failures are reported with the same "InvalidXml" code as a wrong
                        // type, with the parse exception kept as the cause.
                        throw new DatabaseException("InvalidXml", "Failed to deserialize entity from database for '" +
                                        element + "'", xpe);
                    }
                }

            } finally {
                transaction.commit();
            }
            // role is assigned only on the success path; every other path throws, so it is always
            // set here.
            return role;

        } else {
            throw new NoSuchRecordException(key);
        }
    }

	/**
	 * The caller's criteria object is modified: the two order properties are appended to it, so
	 * reusing the same criteria adds them again.
	 */
	public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey, boolean includeDuplicateIds) throws DatabaseException {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try {
            IInMemoryPagedListDAO list = (IInMemoryPagedListDAO) session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(getListDataColumns(LIST_ALL_METHOD));
            list.setEntityQName(Role.ENTITY_QNAME);

            GroupHelper.addRegionLookupFilters(list, regionKey, "groupKey.groupId", "groupKey.groupHierarchyId", "groupKey.groupTypeId");
            // Sort the listed elements by region hierarchy descending (specific to generic). This implicitly puts a non-null hierarchyUnitId above
            // a null hierarchyUnitId.
            criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));
            // Within one region level, rows are ordered by description A to Z.
            criteria.addOrderByProperty(new OrderByProperty("description", SortDirection.ASCENDING));

            if(includeDuplicateIds) {
            	return list.list(criteria);
            } else {
            	// filterDuplicates is keyed on roleId and runs on rows already ordered most
            	// specific region first.
            	return GroupHelper.filterDuplicates(list.list(criteria), new String[]{"roleId"});
            }
        } finally {
            transaction.commit();
        }
	}
	
    /**
     * listName is not consulted; every caller gets the same six columns.
     */
    private String[] getListDataColumns(String listName)
    {
        /*
         * For the ListAll query we want to fetch:
         *
         * 1) AuthorisationLevel;
         * 2) description;
         * 3) Groups's GroupId;
         * 4) Group's GroupTypeId;
         * 5) Group's GroupHierarchyId;
         * 6) roleId;
         */
        return new String[] { "authorisationLevel", "description", "groupKey.groupId",
        		"groupKey.groupTypeId", "groupKey.groupHierarchyId", "roleId" };
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria, String exportTypeString,
                                                                 Date startDate, Date endDate, IEntityKey regionKey)
                    throws DatabaseException
    {
        if (criteria == null)
        {
            // A null criteria is replaced by an empty one so that the region filter can be added
            // to it.
            criteria = new ListCriteria();
        }
        if (regionKey != null)
        {
            // The whole region key object is the filter value under the name "region"; a null
            // regionKey exports with no region restriction.
            IListFilter filter = new TextValueFilter("region", regionKey);
            criteria.getFilters().add(filter);
        }
        return super.export(criteria, exportTypeString, startDate, endDate);
    }


    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria,
                                                                 IExportCriteria<IGroupKey> exportCriteria) throws DatabaseException
    {
        if (criteria == null)
        {
            criteria = new ListCriteria();
        }
        // exportCriteria must be non-null because getTargetScope is called on it unconditionally;
        // its target scope is cast to a group key.
        IGroupKey regionKey = (IGroupKey) exportCriteria.getTargetScope();
        if (regionKey != null)
        {
            // Filters on group ID and hierarchy ID only; the group type ID is not part of this
            // filter.
            IListFilter filterRegionId = new TextValueFilter("GroupIdOnly", regionKey.getGroupId());
            IListFilter filterRegionHierarchyId = new TextValueFilter("GroupHierarchyId", regionKey.getGroupHierarchyId());
            criteria.getFilters().add(filterRegionId);
            criteria.getFilters().add(filterRegionHierarchyId);
        }

        return super.export(criteria, exportCriteria);
    }


    protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria)
                    throws DatabaseException
    {
        // Adds region and location lookup filters on the three groupKey columns to the export list
        // DAO, using the criteria passed in.
        RegionAndLocationHelper.addLookupFilters(listDAO, criteria, "groupKey.groupId", "groupKey.groupHierarchyId", "groupKey.groupTypeId");
    }

}
