package com.lorvemex.mfc.device;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IJoinable;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;
import com.lorvemex.mfc.group.GroupHelper;
import com.lorvemex.mfc.location.Location;

import java.util.List;

/**
 * Database server for devices. listAll returns keyed list rows, and
 * configureListWithRegionalInformation adds location and region filtering to a cursor list that
 * the caller supplies.
 */
public class DeviceDBServer extends BaseDBServer<IDeviceKey, IDevice>
  implements IDeviceServer, IServerContentInfoSupport
{
    //~ Static fields/initializers /////////////////////////////////////////////////////////////////
    public static final String LIST_ALL_METHOD = "listAll";
    /**
     * Both location joins in this class use this join id, so either list refers to the joined
     * location columns under the same name.
     */
    public static final String LOCATIONS_JOIN_ID = "Locations";

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    /*
     * @see IDeviceServer#listAll(IListCriteria)
     */
    public List<IKeyedListElement> listAll(IListCriteria criteria)
      throws DatabaseException
      {

        // Uses the session already bound to the current data access context rather than opening
        // one. The transaction is committed in the finally block, so it ends even when building or
        // fetching the list throws.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();

        try
        {

          // Build list DAO using data access session (This is a DAO for Lists).
          IInMemoryPagedListDAO list = session.createListDAO();

          // Inject the metaData
          list.setListMetaData(this.getListMetaData(LIST_ALL_METHOD));

          // Set the columns to be fetched from db
          list.setDataColumns(new String[] { "deviceId", "deviceName", "deviceNotInUse", "locationKey.locationId",
                                             "deviceType", "hostName", "lastUpdated" });

          // Set the entity QName
          list.setEntityQName(Device.ENTITY_QNAME);

          // Inner join on the device's location id, so a device whose location id has no matching
          // location row is left out of the result. The join column "locationKey.locationId" must
          // stay among the data columns above.
          IEntityJoin deviceLocationsJoin =
                                            new EntityJoin(
                                                LOCATIONS_JOIN_ID,
                                                Location.ENTITY_QNAME,
                                                new String[] { "locationKey.locationId" }, // FK of newly created column
                                                new String[] { "locationId" }, // PK of joined table
                                                JoinType.INNER_JOIN);
          deviceLocationsJoin.setForcedApplicable(true);

          list.addJoin(deviceLocationsJoin);

          // Do the fetch.
          List<IKeyedListElement> listData = list.list(criteria);

          // The rows are read in full here, before the finally block commits.
          return listData;
        }
        finally
        {
          transaction.commit();
        }
      }

    /**
     * This enriches a list with regional information based on a supplied group Id.
     * @param listDAO list to enrich.
     * @param criteria criteria to use for list.
     * @param groupId Id of group with which to filter region grouping.
     * @param groupHierarchyId Id of hierarchy for group.
     * @throws DatabaseException
     */
    protected void configureListWithRegionalInformation(ICursorListDAO<IKeyedListElement<?>> listDAO,
                                                        IListCriteria                       criteria,
                                                        String                              groupId,
                                                        String                              groupHierarchyId)
      throws DatabaseException
    {
      // Join with the location table
      IEntityJoin locationJoin =
                                 new EntityJoin(
                                     LOCATIONS_JOIN_ID,
                                     Location.ENTITY_QNAME,
                                     new String[] { "locationKey.locationId" }, // FK of newly created column
                                     new String[] { "locationId" }, // PK of joined table
                                     JoinType.INNER_JOIN);
      // The join is added before the region filters, which are built on this join.
      listDAO.addJoin(locationJoin);

      // create region group key.
      IGroupKey regionKey =
                            new GroupKey("region",
                                         groupId,
                                         groupHierarchyId);

      // Override the default sites filtering
      GroupHelper.addRegionLookupFilters(listDAO, (IJoinable) locationJoin, regionKey,
                                         DatabaseUtils.createJoinProperty("Region1", "groupId"),
                                         DatabaseUtils.createJoinProperty("Region1", "groupHierarchyId"),
                                         "");
    }
  }
