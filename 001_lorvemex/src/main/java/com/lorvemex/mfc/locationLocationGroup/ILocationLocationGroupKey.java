/*
 * Declares the composite key that identifies a location-to-group link by a location key and a
 * group key, each settable with validation, with constants naming those two components.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.mfc.location.ILocationKey;

public interface ILocationLocationGroupKey extends IEntityKey {
  public static final String PROPERTY_LOCATION_KEY = "locationKey";
  public static final String PROPERTY_LOCATION_GROUP_KEY = "locationGroupKey";
  public abstract void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;
  public abstract ILocationKey getLocationKey();
  public abstract void setLocationGroupKey(IGroupKey locationGroupKey) throws PropertyValidationException;
  public abstract IGroupKey getLocationGroupKey();
}
