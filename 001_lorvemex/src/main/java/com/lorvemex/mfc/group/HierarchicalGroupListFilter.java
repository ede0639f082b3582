package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * Base class for filters that show Hierarchical list of groups relative to a parent group passed in by
 * another filter.
 */
public abstract class HierarchicalGroupListFilter extends EntityListFilter implements IHierarchicalGroupListFilter
{
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(HierarchicalGroupListFilter.class.getName());

  /**
   * Default constructor
   */
  public HierarchicalGroupListFilter()
  {
    // Selections are exposed through the variables groupId and groupHierarchyId.
    this.setVariableNames(new String[] { "groupId", "groupHierarchyId" });
  }


  @Override
  public List<?> loadList(List<IListFilter> relatedFilters, Locale sessionLocale) throws ListFilterException
  {
    IDataAccessSession session = null;

    try
    {
      session = DataAccessContext.openSession();

      IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
      List<IListFilter> filters;
      IListFilter textFilter;
      IGroup parentGroup = null;
      IGroupKey regionKey;
      IListCriteria listCriteria;
      List<?> entityList;

      IListMetaData metaData = groupServer.getListMetaData("listAll");
      filters = getAppropriateFilters(metaData, relatedFilters);

      if (!this.getClass().getSimpleName().equals("HierarchicalLocationAreaListFilter"))
      {
        for (IListFilter filter : filters)
        {
          if (filter.getId().equals("LocationId"))
          {
            filters.remove(filter);
            // Stop as soon as one entry is removed, because the for-each must not go on over a
            // list it has just changed.
            break;
          }
        }
      }

      setIndentationLevelProperty(metaData.getLevelProperty());
      textFilter = new TextValueFilter("GroupTypeId", this.getGroupTypeId());
      filters.add(textFilter);

      listCriteria = new ListCriteria();
      listCriteria.getFilters().addAll(filters);
      // The region key comes from a different region filter, while the root region may come from
      // any region filter, including this one.
      regionKey = getRegionFilter(relatedFilters);
      parentGroup = getRootRegion(relatedFilters);

      // Only region filters are narrowed to a root region. Other group types ignore the root, even
      // when one is set.
      if (parentGroup != null && this.getGroupTypeId().equals("region"))
      {
        /*
         * If a root region has been set, we need to load only the groups
         * at or below its level that descend from it.
         */
        IntegerValueFilter levelFilter = new IntegerValueFilter("Level", parentGroup.getLevel());
        // The level filter keeps the root and anything deeper. With a root at level 2, levels 2 to
        // 10 remain; the ancestor filter below then drops branches under other level 2 groups.
        levelFilter.setComparisonOperator(ComparisonOperators.GREATER_THAN_OR_EQUALS);
        listCriteria.getFilters().add(levelFilter);
        listCriteria.getFilters().add(filterGroupAsAncestor(parentGroup));
      }

      // Sorting on the level columns from the top level down keeps every group next to its
      // ancestors in the indented list. Hierarchy and variant ids only break ties.
      listCriteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("groupHierarchyId", SortDirection.ASCENDING));
      listCriteria.getOrderByProperties().add(new OrderByProperty("variantGroupId", SortDirection.ASCENDING));

      /*
       * If a region key has been set, we need to load only the
       * groups descended from the specified region.
       */
      if ((regionKey != null) && (regionKey.isEmpty() == false))
      {
        entityList = doListAllForRegion(relatedFilters, groupServer, listCriteria, regionKey);
      }
      else
      {
        /*
         * If one of the location type filters is set and the region
         * filter has not been set, we need to just load the hierarchical
         * region list.
         */
        boolean regionWithLocations = false;

        // Every related filter is checked, so any LocationType filter with a non-empty value
        // switches to the region-with-locations list.
        for (IListFilter listFilter : relatedFilters)
        {
          if (listFilter.getId().equals("LocationType") && StringUtils.isEmpty(listFilter.getValue()) == false)
          {
            regionWithLocations = true;
          }
        }
        if (regionWithLocations)
        {
          entityList = groupServer.listRegionsWithLocations(listCriteria);
        }
        else
        {
          entityList = groupServer.listAll(listCriteria);
        }

      }

      // When a blank is not allowed and nothing is selected yet, the first loaded entry becomes
      // the selection. An empty list leaves the value null.
      if (this.getAllowBlank() == false && this.getValue() == null && entityList.size() != 0)
      {
        this.setValue(entityList.get(0));
      }

      return entityList;
    }
    catch (UnknownServerException use)
    {
      logger.log(1000, "HierarchicalGroupListFilter.getList()", use);
      throw new ListFilterException(use);
    }
    catch (DatabaseException de)
    {
      logger.log(1000, "HierarchicalGroupListFilter.getList()", de);
      throw new ListFilterException(de);
    }
    finally
    {
      // A failure while closing the session is swallowed, so it cannot replace the list already
      // returned or the exception already thrown.
      try
      {
        if (session != null)
        {
          session.close();
        }
      }
      catch (DatabaseException de)
      {
        // Do nothing
      }
    }
  }

  /**
   * Creates a filter based on a parent group. To use a passed in group as an
   * Ancestor (parent,grandparent etc) you must put the group id into the columns of the table
   * that represent levels.
   * This takes an input group and returns a filter with the appropriate group id field name,
   * or null for levels outside 1 to 10.
   * 
   * @param group
   * @return filter
   * @throws DatabaseException
   */
  private IListFilter filterGroupAsAncestor(IGroup group) throws DatabaseException
  {

    // The group's level picks the matching ancestor column. A level 3 group with id "A" gives
    // Level3GroupId = "A", which every group beneath it also carries.
    switch (group.getLevel())
    {
      case 1:
      {
        return new TextValueFilter("Level1GroupId", group.getGroupId());
      }
      case 2:
      {
        return new TextValueFilter("Level2GroupId", group.getGroupId());
      }
      case 3:
      {
        return new TextValueFilter("Level3GroupId", group.getGroupId());
      }
      case 4:
      {
        return new TextValueFilter("Level4GroupId", group.getGroupId());
      }
      case 5:
      {
        return new TextValueFilter("Level5GroupId", group.getGroupId());
      }
      case 6:
      {
        return new TextValueFilter("Level6GroupId", group.getGroupId());
      }
      case 7:
      {
        return new TextValueFilter("Level7GroupId", group.getGroupId());
      }
      case 8:
      {
        return new TextValueFilter("Level8GroupId", group.getGroupId());
      }
      case 9:
      {
        return new TextValueFilter("Level9GroupId", group.getGroupId());
      }
      case 10:
      {
        return new TextValueFilter("Level10GroupId", group.getGroupId());
      }
    }
    return null;
  }


  /**
   * Gets the region filter. If one has been set then the groups it contains
   * will need to be loaded. If the region filter returns null, all locations
   * will be loaded.
   * 
   * @param relatedFilters
   *          - the related filters associated with this filter
   * @return The region key if one is set. Null if not.
   */
  protected IGroupKey getRegionFilter(List<IListFilter> relatedFilters)
  {
    IGroupKey regionKey = null;

    for (IListFilter listFilter : relatedFilters)
    {
      // A filter of this same class is skipped so this filter never reads its own selection. If
      // several filters match, the last one wins.
      if (listFilter instanceof HierarchicalGroupListFilter
          && listFilter.getClass().equals(this.getClass()) == false
          && ((HierarchicalGroupListFilter) listFilter).getGroupTypeId().equals("region"))
      {
        // The value may be the key itself or a list element whose key is a group key. Any other
        // value is ignored.
        if (listFilter.getValue() instanceof IGroupKey)
        {
          regionKey = (IGroupKey) listFilter.getValue();
        }
        else if (listFilter.getValue() instanceof IKeyedListElement
            && ((IKeyedListElement<?>) listFilter.getValue()).getKey() instanceof IGroupKey)
        {
          regionKey = (IGroupKey) ((IKeyedListElement<?>) listFilter.getValue()).getKey();
        }
      }
    }

    return regionKey;
  }


  /**
   * Gets the root region from the related region filters.
   * 
   * @param relatedFilters
   *          - the related filters associated with this filter
   * @return The region if one is set. Null if not.
   */
  protected IGroup getRootRegion(List<IListFilter> relatedFilters)
  {
    IGroup regionGroup = null;

    for (IListFilter listFilter : relatedFilters)
    {
      // Unlike getRegionFilter, this filter itself may match here. The last matching filter wins.
      if (listFilter instanceof IHierarchicalGroupListFilter
          && ((HierarchicalGroupListFilter) listFilter).getGroupTypeId().equals("region")
          && listFilter.getGroupRegion() instanceof IGroup)
      {
        regionGroup = (IGroup) listFilter.getGroupRegion();
      }
    }

    return regionGroup;
  }


  /**
   * Gets the group type id.
   * 
   * @return String - the group type id.
   */
  protected abstract String getGroupTypeId();


  /**
   * Loads a list of groups for the specified region.
   * 
   * @param relatedFilters
   *          - The related filters associated with this filter.
   * @param groupServer
   *          - The group server.
   * @param listCriteria
   *          - The currently defined list criteria.
   * @param regionKey
   *          - The key of the region to load groups for.
   * @return List - The list of groups.
   * @throws DatabaseException
   *           Thrown when a qualified exception is caught.
   */
  protected List<?> doListAllForRegion(List<IListFilter> relatedFilters, IGroupServer groupServer,
      IListCriteria listCriteria, IGroupKey regionKey) throws DatabaseException
  {
    // Subclasses can override this to change how a region-restricted list is loaded. The criteria
    // already carry the type filter and sort order.
    return groupServer.listAllForRegion(listCriteria, regionKey, true, false);
  }

}
