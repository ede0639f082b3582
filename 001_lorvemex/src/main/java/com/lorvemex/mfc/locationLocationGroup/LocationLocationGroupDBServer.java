/*
 * Database-backed server for location-to-group links. listAll runs the inherited list query named
 * listAll over five columns. getLocationGroupsListForLocation builds a location id filter, calls
 * listAll, and pulls the group key out of each returned element's composite key.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.location.ILocationKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class LocationLocationGroupDBServer extends BaseDBServer<ILocationLocationGroupKey, ILocationLocationGroup> implements ILocationLocationGroupServer {
  public QName getServerQName() throws DatabaseException {
    return LocationLocationGroup.ENTITY_QNAME;
  }

  public static final String LIST_ALL_METHOD = "listAll";

  /**
   * Columns returned per row are the location id plus the plain and variant group and hierarchy
   * ids, named by the entity's dotted property paths.
   */
  private static final List<String> ALL_COLUMNS = Arrays.asList(
    new String[] { ILocationLocationGroup.PROPERTY_LOCATION_ID, 
                   ILocationLocationGroup.PROPERTY_VARIANT_GROUP_ID,
                   ILocationLocationGroup.PROPERTY_VARIANT_GROUP_HIERARCHY_ID,
                   ILocationLocationGroup.PROPERTY_GROUP_ID,
                   ILocationLocationGroup.PROPERTY_GROUP_HIERARCHY_ID});
  
  public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
    return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
  }

  public List<IGroupKey> getLocationGroupsListForLocation(ILocationKey locationKey)
    throws DatabaseException {
      // The result starts empty and is returned as is when the location key is null or has no
      // location id, so callers get a list rather than null on those paths.
      List<IGroupKey> locationGroupsList = new ArrayList<IGroupKey>();
      if(locationKey != null) {
        IListCriteria criteria = new ListCriteria();
        if(!StringUtils.notEmpty(locationKey.getLocationId())) { //no location id, so no groups to return
          return locationGroupsList;
        }
        // For a location id L1 linked to two groups, listAll returns two rows and the result holds
        // their two group keys in row order.
        criteria.getFilters().add(new TextValueFilter(FILTER_LOCATION_ID, locationKey.getLocationId()));
        List<IKeyedListElement> list = listAll(criteria);
        for(IKeyedListElement<ILocationLocationGroupKey> elem : list) {
          locationGroupsList.add(((ILocationLocationGroupKey)elem.getKey()).getLocationGroupKey());
        }
      }
      return locationGroupsList;
  }
}
