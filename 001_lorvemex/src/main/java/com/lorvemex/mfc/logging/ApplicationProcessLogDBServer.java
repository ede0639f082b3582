/*
 * Lists application process log entries together with the location of the device that wrote each
 * one. listAll opens a transaction on the current session and configures an uncached list query.
 * That query uses the metadata from getListMetaData, a fixed column set, and a two-level join from
 * log entries to devices to locations, and it runs with the caller's criteria. getListMetaData
 * declares the filters those criteria may use, including filters on the joined locations.
 */
package com.lorvemex.mfc.logging;

import com.lorvemex.commonUI.logging.ApplicationProcessLogEntry;
import com.lorvemex.commonUI.logging.IApplicationProcessLogServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.JoinListFilterMetaData;
import com.lorvemex.core.servers.ListFilterMetaData;
import com.lorvemex.core.servers.ListMetaData;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.location.Location;

import java.util.List;

public class ApplicationProcessLogDBServer extends com.lorvemex.commonUI.logging.ApplicationProcessLogDBServer
  implements IApplicationProcessLogServer {

  /**
   * The only list name that getListMetaData accepts.
   */
  public static final String LIST_ALL_METHOD = "listAll";
  /**
   * Join ids, where a column prefixed with one followed by a colon, as in Locations:locationId,
   * reads from that join rather than from the log entry.
   */
  public static final String LOCATIONS_JOIN_ID = "Locations";
  public static final String DEVICES_JOIN_ID = "Devices";

  @SuppressWarnings("unchecked")
  public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
    IDataAccessSession session = DataAccessContext.getCurrentSession();
    // The commit sits in the finally block, so the transaction is ended whether the list query
    // returns or throws.
    IDataAccessTransaction transaction = session.beginTransaction();
    try {
      IInMemoryPagedListDAO list = session.createListDAO();
      list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
      list.setEntityQName(ApplicationProcessLogEntry.ENTITY_QNAME);
      list.setCacheable(false);

      // Ten columns come from the log entry itself and one, the location id, from the Locations
      // join.
      list.setDataColumns(new String[] {
                                        "deviceId",
                                        "entryType",
                                        "entryDateTime",
                                        "Locations:locationId",
                                        "logEntryTypeOrdinal",
                                        "messageBase",
                                        "messageId",
                                        "messageText",
                                        "referenceId",
                                        "processId",
                                        "userId"});

      // A left outer join on deviceId keeps log entries whose device id matches no device.
      IEntityJoin devicesJoin = new EntityJoin(DEVICES_JOIN_ID,
                                           Device.ENTITY_QNAME,
                                           new String[]{"deviceId"},
                                           new String[]{"deviceId"},
                                           JoinType.LEFT_OUTER_JOIN);
      // Nested under Devices, this join matches the location id held in the joined device's
      // locationKey to a location, again as a left outer join so entries without a location still
      // appear.
      devicesJoin.addJoin(new EntityJoin(LOCATIONS_JOIN_ID,
                                           Location.ENTITY_QNAME,
                                           new String[]{DEVICES_JOIN_ID+":locationKey.locationId"},
                                           new String[]{"locationId"},
                                           JoinType.LEFT_OUTER_JOIN));
      // Only the Devices join is added to the list directly, and Locations is reached through it.
      list.addJoin(devicesJoin);
      return list.list(criteria);
    } finally {
      transaction.commit();
    }
  }

  /**
   * Builds fresh metadata on each call. Any name but listAll throws DatabaseException, and a null
   * name throws NullPointerException from equals.
   */
  public IListMetaData getListMetaData(String listName) throws DatabaseException {
    if(listName.equals(LIST_ALL_METHOD)) {

      IListMetaData meta = new ListMetaData(LIST_ALL_METHOD, true);
      // Two filter names can point at one column: DeviceId and Device both use deviceId, and
      // StartDate and EndDate both use entryDateTime.
      meta.getFilterMetaData().add(new ListFilterMetaData("DeviceId", new String[] {"deviceId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("Device", new String[] {"deviceId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("StartDate", new String[] {"entryDateTime"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("EndDate", new String[] {"entryDateTime"}, false));
      // The exception filters act on columns that are not among the data columns listAll returns.
      meta.getFilterMetaData().add(new ListFilterMetaData("ExceptionDetail", new String[] {"exceptionDetail"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("ExceptionSummary", new String[] {"exceptionSummary"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("EntryType", new String[] {"entryType"}, false));
      // Join filters apply to the Locations join, so they only match entries whose device resolves
      // to a location. The group filter takes a group key: its group id and hierarchy id must both match.
      meta.getFilterMetaData().add(new JoinListFilterMetaData("GroupAndHierarchyId", LOCATIONS_JOIN_ID, 
        new String[] {"regionGroupKey.groupId", "regionGroupKey.groupHierarchyId"}, false));
      // Matches the locationId of the Locations join, so it selects entries by the location of
      // their device rather than by a field of the log entry.
      meta.getFilterMetaData().add(new JoinListFilterMetaData("LocationId", LOCATIONS_JOIN_ID, new String[] {"locationId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("LogEntryType", new String[] {"logEntryTypeOrdinal"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("MessageBase", new String[] {"messageBase"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("MessageId", new String[] {"messageId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("MessageText", new String[] {"messageText"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("ProcessId", new String[] {"processId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("ReferenceId", new String[] {"referenceId"}, false));
      meta.getFilterMetaData().add(new ListFilterMetaData("UserId", new String[] {"userId"}, false));
      return meta;

    } else {
      throw new DatabaseException("UnknownListMethod", "The specified list method is unknown.");
    }
  }
}
