/*
 * Composite key of a location-to-group link, bound for JAXB like the entity it identifies. It
 * holds a location key and a group key. It reports LocationLocationGroup's QName as the keyed
 * entity and its own QName as an entity, and it lists its components as name and value-string
 * pairs. Unlike the entity's setters, its setters call the inherited markDirty after storing the
 * value.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="LocationLocationGroupKey", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="locationLocationGroupKey", namespace="http://www.lorvemex.com/retail")
public class LocationLocationGroupKey extends BaseEntityComplexKey implements ILocationLocationGroupKey {
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "locationLocationGroupKey";

  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.LocationLocationGroupKey";

  /**
   * Both components default to empty key objects, so a key made by the no-argument constructor, as
   * JAXB does, starts with non-null components.
   */
  @XmlElement(name="locationId", type=LocationKey.class)
  private ILocationKey locationKey = new LocationKey();

  @XmlElement(name="groupId", type=GroupKey.class)
  private IGroupKey locationGroupKey = new GroupKey();

  public LocationLocationGroupKey() {}

  /**
   * Stores the given references as they are, without calling markDirty and without null checks.
   */
  public LocationLocationGroupKey(ILocationKey locationKey,
                                  IGroupKey locationGroupKey) {
    this.locationKey = locationKey;
    this.locationGroupKey = locationGroupKey;
  }

  public QName getKeyedEntityQName() {
    return LocationLocationGroup.ENTITY_QNAME;
  }

  @Key
  public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
    this.locationKey = locationKey;
    this.markDirty();
  }
  public ILocationKey getLocationKey() {
    return locationKey;
  }

  @Key
  public void setLocationGroupKey(IGroupKey locationGroupKey) throws PropertyValidationException {
    this.locationGroupKey = locationGroupKey;
    this.markDirty();
  }
  public IGroupKey getLocationGroupKey() {
    return locationGroupKey;
  }

  /**
   * Each row is a property name and its value's string form. String.valueOf yields "null" for a
   * null component, so the array always has two rows of two strings.
   */
  public String[][] getComponents() {
    String[][] components = {
                             {ILocationLocationGroupKey.PROPERTY_LOCATION_KEY, String.valueOf(locationKey)},
                             {ILocationLocationGroupKey.PROPERTY_LOCATION_GROUP_KEY, String.valueOf(locationGroupKey)}
                            };
    return components;
  }

  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
