/*
 * Holds the inventory settings of one location as a JAXB entity bound by field in the retail
 * namespace: a location key, two flags for dispatch and purchase-order use, and a last-updated
 * time. Its identity is the location key alone. getKey wraps that key in a new
 * LocationInventoryKey, and setKeyProperties copies it back out of one. The two flag fields stay
 * null until set, and their getters read null as false.
 */
package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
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
 * JAXB reads and writes the fields directly, in the propOrder sequence; id is left out of the list
 * because it is transient.
 */
@SuppressWarnings("boxing")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationInventory", namespace = "http://www.lorvemex.com/retail", propOrder = {
    "locationKey",
    "allowDispatchFromThisLocation",
    "allowAsPurchaseOrderDestination",
    "lastUpdated"
})
@XmlRootElement(name = "locationInventory", namespace = "http://www.lorvemex.com/retail")
public class LocationInventory implements ILocationInventory, ITimestampedEntity
{

  // Private class variables
  private static final Logger                 logger                          = Logger.getLogger(LocationInventory.class);

  private static final long                   serialVersionUID                = 1L;


  public static final String                  ENTITY_NAME                     = "locationInventory";
  // Qualified name of this entity, also returned by LocationInventoryDBServer and by
  // LocationInventoryKey.getKeyedEntityQName.
  public static final QName                   ENTITY_QNAME                    =
                                                  new QName("http://www.lorvemex.com/retail",
                                                      ENTITY_NAME,
                                                      "retail");

  public static final String                  ENTITY_DATA_TYPE_NAME           = "lorvemex.mfc.LocationInventory";
  // Pairs the data type name with the interface's class name rather than this class's.
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE            = new ApplicationProcessDataType(
      ENTITY_DATA_TYPE_NAME, ILocationInventory.class.getName());

  // Location key
  @XmlElement(name = "locationId", type = LocationKey.class)
  private ILocationKey                        locationKey                     = null;

  // Location inventory fields
  private Boolean                             allowDispatchFromThisLocation   = null;
  // Boxed so that an unset flag is null, which the getters report as false; the setters take
  // primitives, so a flag that has been set can't be reset to null through them.
  private Boolean                             allowAsPurchaseOrderDestination = null;
  // May stay null; getLastUpdated returns it as stored.
  private Date                                lastUpdated                     = null;

  // Kept out of the XML form and carried only through setId and getId.
  @XmlTransient
  private String                              id                              = null;


  /**
   * Constructor
   */
  public LocationInventory()
  {
    // Do nothing
  }


  // Marked required and part of the key; the body stores the reference as given, null included.
  @Required
  @Key
  public void setLocationKey(final ILocationKey locationKey)
  {
    this.locationKey = locationKey;
  }


  public ILocationKey getLocationKey()
  {
    return locationKey;
  }


  public void setAllowDispatchFromThisLocation(final boolean allowDispatchFromThisLocation)
  {
    this.allowDispatchFromThisLocation = allowDispatchFromThisLocation;
  }


  public boolean getAllowDispatchFromThisLocation()
  {
    // Unboxes the stored flag, or gives false when it was never set.
    return allowDispatchFromThisLocation == null ? false : allowDispatchFromThisLocation;
  }


  public void setAllowAsPurchaseOrderDestination(final boolean allowAsPurchaseOrderDestination)
  {
    this.allowAsPurchaseOrderDestination = allowAsPurchaseOrderDestination;
  }


  public boolean getAllowAsPurchaseOrderDestination()
  {
    return allowAsPurchaseOrderDestination == null ? Boolean.FALSE : allowAsPurchaseOrderDestination;
  }


  public void setLastUpdated(final Date lastUpdated)
  {
    this.lastUpdated = lastUpdated;
  }


  public Date getLastUpdated()
  {
    return lastUpdated;
  }


  /**
   * Get the LocationInventory Key
   */
  @Override
  public ILocationInventoryKey getKey()
  {
    // Builds a new key object on each call, but it holds the same location key reference; a null
    // location key gives a key whose getComponents returns zero rows.
    return new LocationInventoryKey(locationKey);
  }


  /**
   * Set the LocationInventory Key Properties
   */
  @Override
  public void setKeyProperties(final ILocationInventoryKey key)
  {
    // The key argument must not be null; only its location key is taken.
    locationKey = key.getLocationKey();
  }


  /**
   * {@inheritDoc}
   */
  public String getId()
  {
    return this.id;
  }


  /**
   * {@inheritDoc}
   */
  public void setId(final String id)
  {
    this.id = id;
  }
  

  public QName getEntityQName() 
  {
    return ENTITY_QNAME;
  }

}
