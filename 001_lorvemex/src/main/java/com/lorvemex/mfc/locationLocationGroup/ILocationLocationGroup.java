/*
 * Declares the contract for an entity that links one location to one location group. The entity is
 * identified by a composite key of the location key and the group key, and it carries a timestamp.
 * Setters may reject a value with PropertyValidationException. The constants give the property
 * names, and dotted paths into the nested keys, that list columns and filters refer to.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.mfc.location.ILocationKey;

public interface ILocationLocationGroup extends IKeyedEntity<ILocationLocationGroupKey>, ITimestampedEntity {
  public static final String PROPERTY_LOCATION_KEY = "locationKey";
  public static final String PROPERTY_LOCATION_GROUP_KEY = "locationGroupKey";
  /**
   * Dotted names reach a field inside a nested key, and the group paths cover both the plain and
   * variant group and hierarchy ids.
   */
  public static final String PROPERTY_LOCATION_ID = "locationKey.locationId";
  public static final String PROPERTY_GROUP_ID = "locationGroupKey.groupId";
  public static final String PROPERTY_GROUP_HIERARCHY_ID = "locationGroupKey.groupHierarchyId";
  public static final String PROPERTY_VARIANT_GROUP_ID = "locationGroupKey.variantGroupId";
  public static final String PROPERTY_VARIANT_GROUP_HIERARCHY_ID = "locationGroupKey.variantGroupHierarchyId";
  public abstract void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;
  public abstract ILocationKey getLocationKey();
  public abstract void setLocationGroupKey(IGroupKey locationGroupKey) throws PropertyValidationException;
  public abstract IGroupKey getLocationGroupKey();
}
