/*
 * Supplies the device list for a list filter. loadList opens its own data session and transaction
 * and asks the device entity server for the metadata of its listAll query. It passes that metadata
 * and the caller's filters to getAppropriateFilters, sets the result on fresh criteria, and
 * returns what listAll gives back. The transaction is committed and the session closed on both
 * success and failure, with errors from either step ignored, while server lookup and database
 * failures are logged and surfaced as ListFilterException.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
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
@XmlType(name="DeviceListFilter", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name = "DeviceListFilter", namespace = "http://www.lorvemex.com/retail")
public class DeviceListFilter extends EntityListFilter
{
   /**
    * ID of the filter.
    */
   public static final String FILTER_ID = "DeviceListFilter";

   private static final long serialVersionUID = 1L;

   private static Logger log = Logger.getLogger(DeviceListFilter.class.getName());

   @SuppressWarnings("unchecked")
   @Override
   protected List<?> loadList(final List<IListFilter> appropriateFilters, final Locale locale) throws ListFilterException
   {
      List<IKeyedListElement> devices = null;
      IDataAccessSession session = null;
      IDataAccessTransaction transaction = null;
      try
      {
         // A session is opened here rather than borrowed, so this method owns it and closes it in
         // the finally block.
         session = DataAccessContext.openSession();
         transaction = session.beginTransaction();

         IDeviceServer server = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);

         IListCriteria listCriteria = new ListCriteria();
         IListMetaData md = server.getListMetaData("listAll");

         List<IListFilter> filters = this.getAppropriateFilters(md, appropriateFilters);
         listCriteria.setFilters(filters);
         devices = (List<IKeyedListElement>)server.listAll(listCriteria);
      }
      catch(UnknownServerException e)
      {
         log.log(1000, "Failed to load device list filter.", e);
         // The cause is only logged; the thrown ListFilterException carries a generic message
         // without it.
         throw new ListFilterException("Failed to load filter list.");
      }
      catch(DatabaseException e)
      {
         log.log(1000, "Failed to load device list filter.", e);
         throw new ListFilterException("Failed to load filter list.");
      }
      finally
      {
         try
         {
            // The transaction is committed even after a failed listing.
            if(transaction != null)
            {
               try
               {
                  transaction.commit();
               }
               catch(Exception e)
               {
                  // failures while committing are ignored so the session is still closed
               }
            }

            // If openSession itself failed, session is still null here. The resulting exception
            // falls to the outer catch, so the original failure is what leaves the method.
            session.close();
         }
         catch(Exception e)
         {
            // failures while committing or closing are ignored
         }
      }

      return devices;
   }

   @Override
   public Object getValueUseAsDeviceDefault()
   {
      // An empty DeviceKey with no id set is returned as this filter's device default value.
      return new DeviceKey();
   }

}
