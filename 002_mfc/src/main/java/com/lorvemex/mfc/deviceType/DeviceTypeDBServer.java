/*
 * Lists device types through the data-access session bound to the current context. listAll opens a
 * transaction, configures a list DAO with the list metadata, two columns and the DeviceType entity
 * name, then fetches with the caller's criteria. It commits in a finally block.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;

import java.util.List;

/**
 * Only listing is defined here; every other server behaviour comes from BaseDBServer.
 */
public class DeviceTypeDBServer extends BaseDBServer<IDeviceTypeKey, IDeviceType>
  implements IDeviceTypeServer
                               ,IServerContentInfoSupport
{
    //~ Static fields/initializers /////////////////////////////////////////////////////////////////

    public static final String LIST_ALL_METHOD = "listAll";

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    /**
     * @see com.lorvemex.mfc.deviceType.IDeviceTypeServer#listAll(IListCriteria)
     */
    public List<IKeyedListElement> listAll(IListCriteria criteria)
      throws DatabaseException
      {

        // Uses the session already bound to the calling context, so one must exist before this
        // call.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();

        try
        {

          // Build list DAO using data access session (This is a DAO for Lists).
          IInMemoryPagedListDAO list = session.createListDAO();

          // Inject the metaData
          list.setListMetaData(this.getListMetaData(LIST_ALL_METHOD));

          // Set the columns to be fetched from db
          list.setDataColumns(new String[] { "deviceTypeId", "description" });

          // Set the entity QName
          list.setEntityQName(DeviceType.ENTITY_QNAME);

          // The metadata, columns and entity name are all set before list() runs with the caller's
          // criteria.
          List<IKeyedListElement> listData = list.list(criteria);

          return listData;
        }
        finally
        {
          // Runs on both return and exception, so a failed fetch still commits rather than rolls
          // back.
          transaction.commit();
        }
      }
}
