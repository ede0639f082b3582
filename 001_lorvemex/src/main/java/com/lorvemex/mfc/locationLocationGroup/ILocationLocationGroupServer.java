/*
 * Declares the server that stores location-to-group links and can list every group a given
 * location belongs to.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.location.ILocationKey;

import java.util.List;

public interface ILocationLocationGroupServer extends IServer<ILocationLocationGroupKey, ILocationLocationGroup> {
  /**
   * Filter name the database server uses to restrict a list to one location id.
   */
  public static final String FILTER_LOCATION_ID = "LocationId";
  public List<IGroupKey> getLocationGroupsListForLocation(ILocationKey locationKey) throws DatabaseException;
}
