/*
 * Lists LocationInventory records from the database through BaseDBServer, identified by the
 * entity's qualified name and returning a fixed set of columns.
 */
package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class LocationInventoryDBServer extends BaseDBServer<ILocationInventoryKey, ILocationInventory> implements ILocationInventoryServer
{
  public static final String LIST_ALL_METHOD = "listAll";

  
  public QName getServerQName() throws DatabaseException {
    return LocationInventory.ENTITY_QNAME;
  }

  
  /**
   * Columns returned by listAll; the first is a dotted path into the nested location key.
   */
  private static final List<String> ALL_COLUMNS = 
      Arrays.asList(new String[] {
          "locationKey.locationId",
          "allowDispatchFromThisLocation",
          "lastUpdated",
          "allowAsPurchaseOrderDestination"
      });
  
      
  /**
   * {@inheritDoc}
   */
  public List<IKeyedListElement> listAll(final IListCriteria criteria) throws DatabaseException
  {
    // Hands the method name, the caller's criteria and the fixed columns to the inherited list.
    return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
  }


}
