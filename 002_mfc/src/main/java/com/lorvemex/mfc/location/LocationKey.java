/*
 * Key that identifies a location by a single location id, bound to XML under the retail namespace.
 * The id is read and written as locationId, as the primary id, and as the one name/value pair in
 * getComponents; getKeyDescription returns it unchanged. The field starts as an empty string, and
 * only the setter path, including setPrimaryId, calls markDirty.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationKey", namespace = "http://www.lorvemex.com/retail")
public class LocationKey extends BaseEntityKey implements ILocationKey
{
    private static final long serialVersionUID = 1L;
    // Entity Constants
    public static final String LOCATION_ENTITY_NAME = "location";
    /**
     * QName of the location entity this key refers to, returned by getKeyedEntityQName;
     * ENTITY_QNAME below names the key type itself.
     */
    public static final QName LOCATION_ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
            LOCATION_ENTITY_NAME, "retail");

    public static final String ENTITY_NAME = "locationKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.LocationKey";
    /**
     * Pairs the data type name with the ILocationKey interface name rather than this class's name.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, ILocationKey.class.getName());

    // Property validation constants
    public static final int MAX_LOCATION_ID_LENGTH = 20;

    // Type properties
    @XmlTransient
    private String locationId = "";

    public LocationKey()
    {
        super();
    }

    /**
     * Assigns the field directly instead of calling setLocationId, so construction does not call
     * markDirty.
     */
    public LocationKey(final String locationId)
    {
        this.locationId = locationId;
    }

    public QName getKeyedEntityQName()
    {
        return LOCATION_ENTITY_QNAME;
    }

    /**
     * The annotation sets minLength 1, while the field's initial value is an empty string, so a
     * key built with the no-argument constructor holds an id shorter than that minimum.
     */
    @Required
    @Key
    @ValidateString(maxLength = MAX_LOCATION_ID_LENGTH, minLength = 1)
    public void setLocationId(final String locationId) throws PropertyValidationException
    {
        this.locationId = locationId;
        markDirty();
    }

    @Override
    public String getLocationId()
    {
        return this.locationId;
    }

    @Override
    public String[][] getComponents()
    {
        // A new one-row array is built on each call, pairing the name locationId with the current
        // value.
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
     * The description is the bare location id; a key holding S001 describes itself as S001.
     */
    public String getKeyDescription()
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
