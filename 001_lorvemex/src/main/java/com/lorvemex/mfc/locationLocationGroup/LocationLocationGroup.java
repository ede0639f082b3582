/*
 * Holds one location-to-group link as a JAXB-bound entity made of a location key, a group key, a
 * last-updated time and a transient id. The two key fields are its identity. getKey packs them
 * into a new composite key on each call, and setKeyProperties unpacks a key back into them.
 * Setters store the given value as is, with no validation or dirty marking.
 */
package com.lorvemex.mfc.locationLocationGroup;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Field access means JAXB reads and writes the private fields directly, in the propOrder given, so
 * lastUpdated is bound as an element even without an annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="LocationLocationGroup", namespace="http://www.lorvemex.com/retail", propOrder={"locationGroupKey", "locationKey", "lastUpdated"})
@XmlRootElement(name="locationLocationGroup", namespace="http://www.lorvemex.com/retail")
public class LocationLocationGroup implements ILocationLocationGroup, ITimestampedEntity {
  private static final Logger logger = Logger.getLogger(LocationLocationGroup.class);
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "locationLocationGroup";

  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.LocationLocationGroup";
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ILocationLocationGroup.class.getName());

  // The concrete type is named because the field is declared as an interface, so JAXB creates a
  // LocationKey when reading a locationId element, and likewise a GroupKey for groupId.
  @XmlElement(name="locationId", type=LocationKey.class)
  private ILocationKey locationKey = new LocationKey();

  @XmlElement(name="groupId", type=GroupKey.class)
  private IGroupKey locationGroupKey = new GroupKey();
  // Null until set, so a new entity carries no timestamp.
  private Date lastUpdated = null;

  // Left out of the XML and only changed through setId.
  @XmlTransient
  private String id = null;

  // Marked as part of the key, since its value feeds the composite key that getKey builds.
  @Key
  public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
    this.locationKey = locationKey;
  }
  public ILocationKey getLocationKey() {
    return locationKey;
  }

  @Key
  public void setLocationGroupKey(IGroupKey locationGroupKey) throws PropertyValidationException {
    this.locationGroupKey = locationGroupKey;
  }
  public IGroupKey getLocationGroupKey() {
    return locationGroupKey;
  }

  public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
    this.lastUpdated = lastUpdated;
  }
  public Date getLastUpdated() {
      return lastUpdated;
  }

  // The new key holds the same location and group key references, so later entity setters do not
  // alter a key already returned, but changes made inside those shared key objects are seen by
  // both.
  public ILocationLocationGroupKey getKey() {
    return new LocationLocationGroupKey(locationKey, locationGroupKey);
  }

  // Copies the key's two components into this entity, and a null key throws NullPointerException
  // on the first getter call.
  public void setKeyProperties(ILocationLocationGroupKey key) {
    this.locationKey = key.getLocationKey();
    this.locationGroupKey = key.getLocationGroupKey();
  }


  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
