/*
 * Loads every group of type "region" from the group server as an ordered selection list whose
 * indentation follows the metadata's level property. The call runs between opening a session and
 * transaction and a commit and close in the finally block. Server and database failures become a
 * ListFilterException whose cause is only logged. An empty GroupKey is offered as the device
 * default.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List filter class that encapsulates the logic for displaying and selecting
 * an item from regions.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegionListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "RegionListFilter", namespace = "http://www.lorvemex.com/retail")
public class RegionListFilter extends EntityListFilter
{
  public static final String FILTER_ID = "RegionListFilter";
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(RegionListFilter.class.getName());

  @Override
  protected List<?> loadList(List<IListFilter> relatedFilters, Locale sessionLocale) throws ListFilterException
  {
    List<IListFilter> filters;
    IDataAccessSession session = null;
    IDataAccessTransaction tran = null;

    try
    {
      session = DataAccessContext.openSession();
      // The transaction is begun before any server call so the finally block has something to
      // commit.
      tran = session.beginTransaction();

      IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
      IListCriteria criteria = new ListCriteria();
      IListMetaData metaData = groupServer.getListMetaData("listAll");
      // Only the related filters that match the listAll metadata are kept, and the GroupTypeId
      // filter below is added on top of them.
      filters = this.getAppropriateFilters(metaData, relatedFilters);
      // The indentation level property is taken from the same listAll metadata rather than named
      // here.
      setIndentationLevelProperty(metaData.getLevelProperty());
      filters.add(new TextValueFilter("GroupTypeId", "region"));
      criteria.setFilters(filters);

      // groupHierarchyId is the first sort key, so every row of hierarchy A comes before any row
      // of hierarchy B, whatever their level ids. HierarchicalGroupListFilter instead sorts on it
      // after the ten level columns.
      criteria.getOrderByProperties().add(new OrderByProperty("groupHierarchyId", SortDirection.ASCENDING));
      // Within one hierarchy, rows are grouped by level-1 group id, then by level-2 id inside
      // that, and so on down to level 10.
      criteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
      criteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));
      return groupServer.listAll(criteria);
    }
    catch (UnknownServerException e)
    {
      logger.log(1000, "Failed to load region list filter.", e);
      // The thrown exception carries only a generic message; the cause survives only in the log
      // entry.
      throw new ListFilterException("Failed to load filter list.");
    }
    catch (DatabaseException e)
    {
      logger.log(1000, "Failed to load region list filter.", e);
      throw new ListFilterException("Failed to load filter list.");
    }
    finally
    {
      try
      {
        try
        {
          // tran is null when openSession or beginTransaction failed, so there is nothing to
          // commit.
          if (tran != null)
          {
            tran.commit();
          }
        }
        finally
        {
          // This inner finally closes the session even when commit throws.
          session.close();
        }
      }
      catch (Exception e)
      {
        // A commit or close failure is logged and swallowed, so it cannot replace the returned
        // list or an exception already being thrown.
        logger.log(1000, "Failed to close data access session.", e);
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.lorvemex.core.listFilters.ListFilter#getValueUseAsDeviceDefault()
   */
  @Override
  public Object getValueUseAsDeviceDefault()
  {
    // Each call returns a new, empty key.
    return new GroupKey();
  }

}
