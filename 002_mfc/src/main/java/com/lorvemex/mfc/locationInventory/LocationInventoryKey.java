/*
 * Complex key for LocationInventory built from a single location key. getComponents turns it into
 * rows of string components taken from that location key. setLocationKey marks the key dirty after
 * each change.
 */
package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationInventoryKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationInventoryKey", namespace = "http://www.lorvemex.com/retail")
public class LocationInventoryKey extends BaseEntityComplexKey implements ILocationInventoryKey
{
  private static final long serialVersionUID = 1L;

  public static final String ENTITY_NAME = "locationInventoryKey";
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
                                                        ENTITY_NAME,
                                                        "retail");
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.LocationInventoryKey";

  // Location key
  @XmlElement(name = "locationId", type = LocationKey.class)
  private ILocationKey locationKey = new LocationKey();


  /**
   * Constructor
   */
  public LocationInventoryKey()
  {
    // Do nothing
  }


  /**
   * Constructor
   *
   * @param locationKey
   */
  public LocationInventoryKey(final ILocationKey locationKey)
  {
    // Stores the reference as given, so unlike the no-argument constructor this can leave the
    // location key null.
    this.locationKey = locationKey;
  }


  /**
   * Get the QName for the Keyed Entity
   */
  public QName getKeyedEntityQName()
  {
    // Names the entity this key identifies, while getEntityQName names the key type itself.
    return LocationInventory.ENTITY_QNAME;
  }


  /**
   * Set the location key
   *
   * @param locationKey the location key
   */
	@Required
	@Key
	public void setLocationKey(final ILocationKey locationKey) {
    this.locationKey = locationKey;
		// Marked dirty only after the new value is in place; the constructors don't call this.
		markDirty();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ILocationKey getLocationKey() {
    return locationKey;
  }


	/*
	 * Key components, taken from the location key when it is set.
	 */
  public String[][] getComponents()
	{
    // Starts from an empty array so the result is never null: a null or empty location key gives
    // zero rows, otherwise the location key's components are concatenated onto it.
    String[][] components = new String[0][];

    if (locationKey != null && !locationKey.isEmpty())
		{
      components = StringUtils.concatenateStringArrays(components, locationKey.getComponents());
    }

    return components;
  }

  public QName getEntityQName() {
    return ENTITY_QNAME;
  }


}
