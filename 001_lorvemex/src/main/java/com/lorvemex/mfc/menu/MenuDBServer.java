/*
 * A database-backed menu server built on BaseDBServer. listAll runs a fifteen-column listing
 * inside its own transaction. Both exportForRegion overloads add region filters to the list
 * criteria before delegating to the base export. configureListForExport attaches region lookup
 * filters on the menu group's variant columns.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.group.RegionAndLocationHelper;

import java.util.Date;
import java.util.List;

public class MenuDBServer extends BaseDBServer<IMenuKey, IMenu> implements IMenuServer, IRegionTargetedExportServer
{
    /**
     * The metadata name that listAll uses to look up its list configuration.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        // This flag lets the finally block tell a normal return from an exception. A rollback runs
        // only when the commit did not complete, which includes a commit that throws.
        boolean committed = false;

        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));

            // These are property paths into Menu and its nested keys, so they must match Menu's
            // field names, including the spelling of menuCatagory.
            list.setDataColumns(new String[] {
                "menuId",
                "name",
                "menuSetKey.menuSetId",
                "roleKey.roleId",
                "roleKey.groupKey.groupId",
                "roleKey.groupKey.groupHierarchyId",
                "menuGroupKey.groupId",
                "menuGroupKey.groupHierarchyId",
                "menuGroupKey.variantGroupId",
                "menuGroupKey.variantGroupHierarchyId",
                "localeKey.country",
                "localeKey.language",
                "localeKey.variant",
                "menuCatagory",
                "lastUpdated"
            });

            list.setEntityQName(Menu.ENTITY_QNAME);

            // Runs with the caller's criteria, so paging and filters come from the caller.
            List<IKeyedListElement> result = list.list(criteria);
            transaction.commit();
            committed = true;
            return result;
        }
        finally
        {
            // Rolls back in finally, so the transaction ends even when listing throws.
            if(!committed)
            {
                try
                {
                    transaction.rollback();
                }
                catch(Exception ignored)
                {
                    // The original exception is the one passed to the caller.
                }
            }
        }
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria, String exportTypeString,
            Date startDate, Date endDate,  IEntityKey regionKey) throws DatabaseException
    {

        // A null criteria is replaced with an empty ListCriteria so filters can be added. A
        // non-null criteria belongs to the caller and is changed in place.
        if(criteria == null)
        {
            criteria = new ListCriteria();
        }

        if(regionKey != null)
        {
            // Passes the whole region key as the value of a single "region" filter, unlike the
            // other overload, which splits it into id and hierarchy.
            IListFilter filter = new TextValueFilter("region", regionKey);
            criteria.getFilters().add(filter);
        }

        return super.export(criteria, exportTypeString, startDate, endDate);

    }


    @Override
    public ICursorDataList<IKeyedListElement<?>> exportForRegion(IListCriteria criteria,
            IExportCriteria<IGroupKey> exportCriteria) throws DatabaseException
    {
        if(criteria == null)
        {
            criteria = new ListCriteria();
        }

        // exportCriteria must not be null. A null target scope adds no region filter, so the
        // export is not narrowed by region.
        IGroupKey regionKey = exportCriteria.getTargetScope();
        if(regionKey != null)
        {
            // Two filters together match a region: one on its group id and one on its hierarchy
            // id. Both come from the same target scope key.
            IListFilter filterRegionId = new TextValueFilter("MenuRegionId", regionKey.getGroupId());
            IListFilter filterRegionHierarchyId = new TextValueFilter("MenuRegionHierarchyId", regionKey.getGroupHierarchyId());
            criteria.getFilters().add(filterRegionId);
            criteria.getFilters().add(filterRegionHierarchyId);
        }

        return super.export(criteria, exportCriteria);
    }


    /**
     * Links the export list's region lookup to the menu group key's variantGroupId and
     * variantGroupHierarchyId columns, the same columns that listAll returns.
     */
    protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria)
            throws DatabaseException
    {
        RegionAndLocationHelper.addLookupFilters(listDAO, criteria, "menuGroupKey.variantGroupId", "menuGroupKey.variantGroupHierarchyId", StringUtils.emptyString());
    }
}
