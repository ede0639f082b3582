/*
 * Key that identifies a location email configuration by a single location id, bound to XML under
 * the retail namespace. The id can be reached as locationId, as the base class's primary id, or as
 * the one name/value pair from getComponents. setLocationId, and setPrimaryId through it, call
 * markDirty; the constructors assign the field directly and do not.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/** Implementation of Location Email Configuration Key. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationEmailConfigurationKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationEmailConfigurationKey", namespace = "http://www.lorvemex.com/retail")
public class LocationEmailConfigurationKey extends BaseEntityKey implements
        ILocationEmailConfigurationKey
{

    private static final long serialVersionUID = 1L;
    // Entity Constants
    public static final String ENTITY_NAME = "locationEmailConfigurationKey";
    /**
     * The key type's own QName, returned by getEntityQName; the configuration's QName comes from
     * getKeyedEntityQName instead.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.location.LocationEmailConfigurationKey";

    // Type properties
    @XmlTransient
    private String locationId = null;

    public LocationEmailConfigurationKey()
    {
        super();
    }

    /**
     * Stores the id straight into the field rather than through setLocationId, so no markDirty
     * call happens at construction.
     */
    public LocationEmailConfigurationKey(String locationId)
    {
        this.locationId = locationId;
    }

    /**
     * minLength is 0 here, unlike LocationKey's 1, and the field starts as null rather than an
     * empty string.
     */
    @Required
    @Key
    @ValidateString(maxLength = LocationEmailConfiguration.MAX_LOCATION_ID_LENGTH, minLength = 0)
    public void setLocationId(String locationId) throws PropertyValidationException
    {
        this.locationId = locationId;
        markDirty();
    }

    /** {@inheritDoc} */
    @Override
    public String getLocationId()
    {
        return this.locationId;
    }

    /**
     * Names the entity this key points to, LocationEmailConfiguration, not the key type.
     */
    public QName getKeyedEntityQName()
    {
        return LocationEmailConfiguration.ENTITY_QNAME;
    }

    public String[][] getComponents()
    {
        // A new one-row array is built on each call; its value is null when no location id has
        // been set.
        String[][] components = {
                //@formatter:off
                {"locationId", locationId}
                //@formatter:on
        };
        return components;
    }

    protected String getPrimaryId()
    {
        return getLocationId();
    }

    /**
     * Routes through setLocationId, so setting the primary id also calls markDirty.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        setLocationId(primaryId);
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

}
