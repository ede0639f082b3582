/*
 * Supplies the list of top-level groups for a list filter. loadList opens a data access session
 * and gets the group server and the metadata of its "listAll" list. It keeps the filters that the
 * inherited getAppropriateFilters returns for that metadata, adds a level-1 restriction and, if an
 * earlier filter gives one, a group type restriction, then lists all matching groups. Server
 * lookup and database failures are logged and rethrown as ListFilterException, and the session is
 * closed in finally.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RootGroupListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "RootGroupListFilter", namespace = "http://www.lorvemex.com/retail")
public class RootGroupListFilter extends EntityListFilter
{
  public static final String FILTER_ID = "RootGroupListFilter";

  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(RegionListFilter.class.getName());

  protected List<?> loadList(List<IListFilter> filters, Locale locale) throws ListFilterException
  {
    IDataAccessSession session = null;
    try
    {
      // The session is opened before any server call and closed in the finally block, including
      // when listing throws.
      session = DataAccessContext.openSession();
      IGroupServer server = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
      IListMetaData metaData = server.getListMetaData("listAll");

      // The Level and GroupTypeId filters below are appended to the list returned here.
      List<IListFilter> appropriateFilters = getAppropriateFilters(metaData, filters);

      // only root groups
      appropriateFilters.add(new IntegerValueFilter("Level", Integer.valueOf(1)));
      // Only filters ahead of this one can add a group type, because the scan stops on reaching
      // this filter. At most one GroupTypeId filter is added: the first filter whose id contains
      // "grouptype" in any case and whose value is a non-empty String. For example, with filters
      // [a group type filter with value "X", this filter], GroupTypeId=X is added; with the order
      // reversed, nothing is added.
      for (IListFilter filter : filters)
      {
        if (filter instanceof RootGroupListFilter)
        {
          // that's us, don't do anything more
          break;
        }

        if (filter.getId().toLowerCase().indexOf("grouptype") != -1 && filter.getValue() instanceof String
            && ((String) filter.getValue()).length() > 0)
        {
          appropriateFilters.add(new TextValueFilter("GroupTypeId", filter.getValue()));
          break;
        }
      }

      IListCriteria criteria = new ListCriteria();
      criteria.setFilters(appropriateFilters);

      return server.listAll(criteria);
    }
    catch (UnknownServerException ex)
    {
      logger.log(1000, "Failed to get group server.", ex);
      throw new ListFilterException("Failed to load filter list.");
    }
    catch (DatabaseException ex)
    {
      logger.log(1000, "Failed to load root group list filter.", ex);
      throw new ListFilterException("Failed to load filter list.");
    }
    finally
    {
      try
      {
        // Close failures are only logged, so they don't replace the returned list or an exception
        // already thrown from the try block.
        session.close();
      }
      catch (Exception ex)
      {
        logger.log(1000, "Failed to close data access session.", ex);
      }
    }
  }
}
