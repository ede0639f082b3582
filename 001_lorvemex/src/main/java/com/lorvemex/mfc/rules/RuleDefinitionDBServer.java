/*
 * Serves rule definitions from the database for the "rules" service: listing, single lookup,
 * region-scoped listing and region-targeted export. lookup and listAllForRegion each take the
 * current data-access session, open a transaction, build an in-memory list DAO with the listAll
 * metadata, add region filters through GroupHelper, and commit in a finally block. Both sort by
 * the joined region level, descending. lookup then deserialises the XML of the first row. The two
 * exportForRegion overloads only add region filters to the criteria before delegating to
 * BaseDBServer.export, which calls configureListForExport to add region lookup filters to the
 * cursor DAO.
 */
package com.lorvemex.mfc.rules;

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
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.group.GroupHelper;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.group.RegionAndLocationHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

public class RuleDefinitionDBServer
    extends BaseDBServer<IRuleDefinitionKey, IRuleDefinition>
    implements IRuleDefinitionServer, IRegionTargetedExportServer
{
    /**
     * The method name whose list metadata every list in this class loads.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    @Override
    public QName getServerQName() throws DatabaseException
    {
        return RuleDefinition.ENTITY_QNAME;
    }

    /**
     * The property columns returned by listAll and listAllForRegion. The three regionKey.* entries
     * give the parts of the region key.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[]{
                                                                               "ruleId",
                                                                               "ruleSetId",
                                                                               "regionKey.groupTypeId",
                                                                               "regionKey.groupId",
                                                                               "regionKey.groupHierarchyId",
                                                                               "name" });

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria)
        throws DatabaseException
    {
        // Delegates to the base list, using the listAll metadata and ALL_COLUMNS.
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

    @Override
    public IRuleDefinition lookup(IRuleDefinitionKey key)
        throws DatabaseException, NoSuchRecordException
    {
        // The transaction opened here is committed in the finally block below, including when a
        // NoSuchRecordException or DatabaseException is thrown.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            String regionIdOnlyProperty = "regionKey.groupId";
            String regionGroupHierarchyIdProperty = "regionKey.groupHierarchyId";
            String regionGroupTypeIdProperty = "regionKey.groupTypeId";
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setEntityQName(RuleDefinition.ENTITY_QNAME);
            // Only the stored XML column is fetched, because the entity is rebuilt from it rather
            // than from property columns.
            list.setDataColumns(new String[]{"XML"});
            IListCriteria criteria = new ListCriteria();
            // Rule id and rule set id go into the criteria, using the filter names declared on
            // IRuleDefinitionServer.
            criteria.getFilters().add(new TextValueFilter(IRuleDefinitionServer.FILTER_RULE_ID, key.getRuleId()));
            criteria.getFilters().add(new TextValueFilter(IRuleDefinitionServer.FILTER_RULE_SET_ID, key.getRuleSetId()));
            // The region filters are applied to the list DAO itself, not to the criteria, using
            // the three region property paths.
            GroupHelper.addRegionLookupFilters(list, key.getRegionKey(), regionIdOnlyProperty,
                regionGroupHierarchyIdProperty,
                regionGroupTypeIdProperty);
            // Sorting by the joined Region1 level, descending, makes get(0) below the match with
            // the highest level when several regions qualify.
            criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"),
                SortDirection.DESCENDING));
            List<IKeyedListElement> listElements = list.list(criteria);
            // An empty result means no definition matched. The exception carries the requested
            // key.
            if (listElements.size() == 0)
            {
                throw new NoSuchRecordException(key);
            }
            IKeyedListElement element = listElements.get(0);
            // The XML data column is cast to String. A row without it fails with a FailedToLoad
            // DatabaseException.
            String x = (String) element.getData().get("XML");
            if (x == null)
            {
                throw new DatabaseException("FailedToLoad", "Failed to get XML for element '" + element + "'");
            }

            try
            {
                IXMLSerializable s = (IXMLSerializable) XMLDeserializerUtil.getInstance().createFromXML(x);
                // Deserialisation can yield any IXMLSerializable, so the type is checked before
                // the cast.
                if (!(s instanceof IRuleDefinition))
                {
                    throw new DatabaseException("InvalidXml", "Entity '" + s + "' is wrong type");
                }
                return (IRuleDefinition) s;
            }
            catch (XMLParseException xpe)
            {
                // Parse failures are wrapped as InvalidXml, with the element text and the original
                // cause.
                throw new DatabaseException("InvalidXml",
                    "Failed to deserialize entity from database for '" + element + "'", xpe);
            }
        }
        finally
        {
            transaction.commit();
        }
    }

    /**
     * Lists definitions visible for one region, with the same region filters and level sort as
     * lookup, but returning all property columns.
     */
    @Override
    public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey,
        boolean includeDuplicateIds)
        throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setDataColumns(ALL_COLUMNS.toArray(new String[0]));
            list.setEntityQName(RuleDefinition.ENTITY_QNAME);
            
            String regionIdOnlyProperty = "regionKey.groupId";
            String regionGroupHierarchyIdProperty = "regionKey.groupHierarchyId";
            String regionGroupTypeIdProperty = "regionKey.groupTypeId";

            GroupHelper.addRegionLookupFilters(list, regionKey, regionIdOnlyProperty,
                regionGroupHierarchyIdProperty,
                regionGroupTypeIdProperty);
            
            // Both order-by properties are added to the caller's criteria object, so that object
            // changes with each call. Level descending comes first and name ascending breaks ties.
            criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"),
                SortDirection.DESCENDING));
            criteria.addOrderByProperty(new OrderByProperty("name", SortDirection.ASCENDING));
            if (includeDuplicateIds)
            {
                return list.list(criteria);
            }
            else
            {
                // When duplicates are not wanted, GroupHelper.filterDuplicates is given the sorted
                // list and treats rows with the same ruleId and ruleSetId as duplicates.
                return GroupHelper.filterDuplicates(list.list(criteria), new String[]{
                                                                                      "ruleId",
                                                                                      "ruleSetId" });
            }
        }
        finally
        {
            transaction.commit();
        }
    }


    /**
     * Adds a "region" filter holding the region key, when one is given, then delegates to the base
     * date-range export.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria, String exportType,
        Date fromDate,
        Date toDate, IEntityKey regionKey)
        throws DatabaseException
    {
        
        if (criteria != null)
        {
            if (regionKey != null)
            {
                IListFilter filter = new TextValueFilter("region", regionKey);
                criteria.getFilters().add(filter);
            }
        }
        // Use a new criteria instance if the one passed in is null
        else
        {
            // A null criteria is replaced by a fresh ListCriteria, so the region filter still has
            // a place to go.
            criteria = new ListCriteria();
            if (regionKey != null)
            {
                IListFilter filter = new TextValueFilter("region", regionKey);
                criteria.getFilters().add(filter);
            }
        }
        return super.export(criteria, exportType, fromDate, toDate);
    }

    /**
     * The region comes from the export criteria's target scope.
     */
    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria,
        IExportCriteria<IGroupKey> exportCriteria)
        throws DatabaseException
    {
        if (criteria == null)
        {
            criteria = new ListCriteria();
        }

        // With no target scope, no region filter is added and the export is unrestricted by
        // region.
        IGroupKey regionKey = exportCriteria.getTargetScope();
        if (regionKey != null)
        {
            // Restrict the export to the target region's id and hierarchy id
            IListFilter filterRegionId = new TextValueFilter("RegionIdOnly", regionKey.getGroupId());
            // Both the group id and the group hierarchy id are matched, through the RegionIdOnly
            // and RegionGroupHierarchyId filter names.
            IListFilter filterRegionHierarchyId = new TextValueFilter("RegionGroupHierarchyId",
                regionKey.getGroupHierarchyId());

            criteria.getFilters().add(filterRegionId);
            criteria.getFilters().add(filterRegionHierarchyId);
        }

        return super.export(criteria, exportCriteria);
    }


    /**
     * Called by the base export to prepare the cursor DAO. RegionAndLocationHelper adds region
     * lookup filters from the criteria on the same three regionKey paths that the lookups use.
     */
    @Override
    protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria)
        throws DatabaseException
    {
        String regionIdOnlyProperty = "regionKey.groupId";
        String regionGroupHierarchyIdProperty = "regionKey" + ".groupHierarchyId";
        String regionGroupTypeIdProperty = "regionKey" + ".groupTypeId";

        RegionAndLocationHelper.addLookupFilters(listDAO, criteria, regionIdOnlyProperty, regionGroupHierarchyIdProperty, regionGroupTypeIdProperty);
    }
}
