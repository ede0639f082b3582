/*
 * Loads the menu group list from the group server inside its own data access session and
 * transaction. The related filters that suit the listAll metadata are kept, a GroupTypeId filter
 * of "menuGroup" is added, and no order-by properties are set. The finally block commits and
 * closes whatever was opened, and server or database failures become a ListFilterException.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This filter allows selection of the available menu groups.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuGroupListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "MenuGroupListFilter", namespace = "http://www.lorvemex.com/retail")
public class MenuGroupListFilter extends EntityListFilter
{
  public static final String FILTER_ID = "MenuGroupListFilter";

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
      tran = session.beginTransaction();

      IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
      IListCriteria criteria = new ListCriteria();
      IListMetaData metaData = groupServer.getListMetaData("listAll");

      filters = this.getAppropriateFilters(metaData, relatedFilters);
      // Limits the result to groups whose GroupTypeId is menuGroup.
      filters.add(new TextValueFilter("GroupTypeId", "menuGroup"));
      criteria.setFilters(filters);

      // The finally block runs before the list reaches the caller, so commit and close happen
      // after listAll has finished.
      return groupServer.listAll(criteria);
    }
    catch (UnknownServerException e)
    {
      logger.log(1000, "Failed to load menu group list filter.", e);
      // Only the log entry keeps the original exception; the thrown ListFilterException carries
      // just the generic message.
      throw new ListFilterException("Failed to load filter list.");
    }
    catch (DatabaseException e)
    {
      logger.log(1000, "Failed to load menu group list filter.", e);
      throw new ListFilterException("Failed to load filter list.");
    }
    finally
    {
      try
      {
        try
        {
          // tran stays null if openSession or beginTransaction threw, so commit is skipped.
          if (tran != null)
          {
            tran.commit();
          }
        }
        finally
        {
          // This nested finally closes the session even when commit throws.
          session.close();
        }
      }
      catch (Exception e)
      {
        // Errors from commit or close are logged and swallowed, so they never replace the returned
        // list or a ListFilterException already on its way out.
        logger.log(1000, "Failed to close data access session.", e);
      }
    }
  }

}
