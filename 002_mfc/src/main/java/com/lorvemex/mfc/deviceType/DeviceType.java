/*
 * Defines the device type entity that is bound to XML and stored by the list and key classes in
 * this package. It holds the type id, a description, a timestamp, a broadcaster flag and a
 * separate entity id. Its getters turn unset strings into "" and an unset flag into true. getKey
 * wraps the type id in a new DeviceTypeKey, and setKeyProperties copies the id back from a key.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceType", namespace = "http://www.lorvemex.com/retail",
 		 propOrder = {"deviceTypeId", "description", "lastUpdated", "isDataBroadcaster"})
@XmlRootElement(name = "deviceType", namespace = "http://www.lorvemex.com/retail")
public class DeviceType
  implements IDeviceType, ITimestampedEntity
{
    //~ Static fields/initializers /////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 1L;

    /** Constants for Entity Name and QName */
    public static final String ENTITY_NAME = "deviceType";
    // getEntityQName returns this name, DeviceTypeKey.getKeyedEntityQName returns it, and
    // DeviceTypeDBServer uses it to pick the entity that it lists.
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String DEVICE_TYPE_ID_DATA_TYPE_NAME = "lorvemex.mfc.DeviceTypeId";
    // Describes a device type id carried as a plain String, apart from the key object.
    public static final IApplicationProcessDataType DEVICE_TYPE_ID_DATA_TYPE =
      new ApplicationProcessDataType(DEVICE_TYPE_ID_DATA_TYPE_NAME, String.class.getName());

    /** String representation of the data type */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceType";

    /** The entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDeviceType.class.getName());

    /** String representation of the data type */
    public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.DeviceTypesList";

    /** A List of device types */
    public static final IApplicationProcessDataType ENTITY_LIST_DATA = new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());

    // Specifies the maximum length of the device type id.
    public static final int MAX_DEVICE_TYPE_ID_LENGTH = 20;

    // Specifies the maximum length of the device type description or name.
    public static final int MAX_DESCRIPTION_LENGTH = 40;

    //~ Instance fields ////////////////////////////////////////////////////////////////////////////

    private Date lastUpdated = null;
    // Stays null until a setter or setKeyProperties runs; getDeviceTypeId hides the null as "".
    private String deviceTypeId = null;
    private String description = null;

    // The entity id is left out of XML and is set and read apart from deviceTypeId.
    @XmlTransient
    private String id = null;

    // Boxed so that "never set" stays null, which getIsDataBroadcaster reads as true.
    @XmlElement
    private Boolean isDataBroadcaster = null;

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    /*
     * Methods from ITimestampedEntity
     */

    /**
     * @see com.lorvemex.core.entities.ITimestampedEntity#setLastUpdated(java.util.Date)
     */
    public void setLastUpdated(java.util.Date lastUpdated) throws PropertyValidationException
    {
        // Stored as given, with no check and no dirty marking.
        this.lastUpdated = lastUpdated;
    }

    /**
     * @see com.lorvemex.core.entities.ITimestampedEntity#getLastUpdated()
     */
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /*
     * Getters and setters for Entity ID and Description properties
     */


    /**
     * @see IDeviceType#setDeviceTypeId(String)
     */
    @Required
    @Key
    @ValidateString(maxLength = MAX_DEVICE_TYPE_ID_LENGTH, minLength = 1, format = "None")
    public void setDeviceTypeId(String deviceTypeId)
      throws PropertyValidationException
    {
        // Stored as given; the annotations declare a required key of 1 to 20 characters.
        this.deviceTypeId = deviceTypeId;
    }

    /**
     * @see IDeviceType#getDeviceTypeId()
     */
    public String getDeviceTypeId()
    {
        // A missing id reads as "", so callers never get null from this getter.
        return (deviceTypeId == null) ? "" : deviceTypeId;
    }

    /**
     * @see IDeviceType#setDescription(String)
     */
    @Required
    @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength = 1)
    public void setDescription(String description)
      throws PropertyValidationException
    {
        this.description = description;
    }

    /**
     * @see IDeviceType#getDescription()
     */
    public String getDescription()
    {
        // A missing description reads as "", in the same way as the id getter.
        return (description == null) ? "" : description;
    }

    /*
     * Methods from the IKeyedEntity interface
     */

    /**
     * @see com.lorvemex.core.entities.IKeyedEntity#getKey()
     */
    @Override
    public IDeviceTypeKey getKey()
    {
        // Reads the field, not the getter, so an unset id gives a new key holding null rather than
        // "".
        return new DeviceTypeKey(deviceTypeId);
    }

    /**
     * @see com.lorvemex.core.entities.IKeyedEntity#setKeyProperties(IEntityKey)
     */
    @Override
    public void setKeyProperties(IDeviceTypeKey key)
    {
        // Copies only the type id from the key; a null key throws a NullPointerException here.
        deviceTypeId = key.getDeviceTypeId();
    }

    /*
     * Methods from the IEntity interface
     */

    /**
     * @see com.lorvemex.core.entities.IEntity#getId()
     */
    public String getId()
    {
        return id;
    }

    /**
     * @see com.lorvemex.core.entities.IEntity#setId(java.lang.String)
     */
    public void setId(String id)
    {
        this.id = id;
    }

	public boolean getIsDataBroadcaster() {
		// Unset reads as true. For example, a document without this element unmarshals to null,
		// and the getter then returns true.
		return isDataBroadcaster == null ? true : isDataBroadcaster;
	}

	public void setIsDataBroadcaster(boolean isDataBroadcaster) {
		// The primitive parameter is autoboxed, so once a value is set the field can no longer
		// return to null.
		this.isDataBroadcaster = isDataBroadcaster;
	}

	/*
     * Methods from the IQNameProvider interface
     */

    /**
     * @return QName
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
