/*
 * Defines the key that identifies a device type by its type id alone. The base class reaches the
 * id through getPrimaryId and setPrimaryId, which delegate to the type-id getter and setter.
 * getComponents exposes the same id as a name and value pair. DeviceType.getKey builds instances
 * of this class, and getKeyedEntityQName points back at DeviceType.
 */
package com.lorvemex.mfc.deviceType;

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
@XmlType(name = "DeviceTypeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "deviceTypeKey", namespace = "http://www.lorvemex.com/retail")
public class DeviceTypeKey
  extends BaseEntityKey
  implements IDeviceTypeKey
{
    //~ Static fields/initializers /////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 1L;

    /* Constants for Entity Name and QName */
    public static final String ENTITY_NAME = "deviceTypeKey";
    /**
     * Names the key itself, which differs from the keyed entity that getKeyedEntityQName returns.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /* String representation of the data type */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceTypeKey";

    /* The entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDeviceTypeKey.class.getName());

    //~ Instance fields ////////////////////////////////////////////////////////////////////////////

    @XmlTransient
    private String deviceTypeId = "";

    //~ Constructors ///////////////////////////////////////////////////////////////////////////////

    /**
     * Public constructor - uses default values.
     */
    public DeviceTypeKey()
    {
        // Leaves the id as "", not null.
        super();
    }

    /**
     * Public constructor specifying property values.
     */
    public DeviceTypeKey(String deviceTypeId)
    {
        super();

        // Assigns the field directly, so this constructor skips markDirty, and null is kept as
        // null.
        this.deviceTypeId = deviceTypeId;
    }

    //~ Methods ////////////////////////////////////////////////////////////////////////////////////

    /*
     * Methods from IEntityKey
     */

    /**
     * @see com.lorvemex.core.entities.IEntityKey#getKeyedEntityQName()
     */
    public QName getKeyedEntityQName()
    {
        // Ties the key to the DeviceType entity through its QName.
        return DeviceType.ENTITY_QNAME;
    }

    /* 
     * Methods from BaseEntityKey 
     */

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    @Override
    protected String getPrimaryId()
    {
        // Gives the base class the type id as the single primary id.
        return getDeviceTypeId();
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Goes through setDeviceTypeId, so a base-class update also marks the key dirty.
        setDeviceTypeId(primaryId);
    }

    /*
     * Getters and Setters for each property
     */

    /**
     * @see IDeviceTypeKey#setDeviceTypeId(java.lang.String) 
     */
    @Required
    @Key
    @ValidateString(maxLength = 20, minLength = 1)
    public void setDeviceTypeId(String deviceTypeId) throws PropertyValidationException
    {
        // The literal 20 matches DeviceType.MAX_DEVICE_TYPE_ID_LENGTH. If one changes without the
        // other, an id can pass one check and fail the other.
        this.deviceTypeId = deviceTypeId;
        // Marks the key dirty after each change, even when the value is the same.
        this.markDirty();
    }

    /**
     * @see IDeviceTypeKey#getDeviceTypeId() 
     */
    @Override
    public String getDeviceTypeId()
    {
        // Returns the raw field, so this getter can yield null, unlike DeviceType.getDeviceTypeId.
        return deviceTypeId;
    }

    /*
     * BaseEntityKey methods
     */

    /**
     * Returns the components of the key together with associated descriptions (field names).
     *
     * @return String[][]
     */
    public String[][] getComponents()
    {
        // Builds a new one-row array of field name and value on each call; for the default key it
        // gives {{"deviceTypeId", ""}}.
        String[][] components = new String[][] { { "deviceTypeId",  deviceTypeId } };

        return components;
    }

    /*
     * IEntityKey methods
     */

    /**
     * @see com.lorvemex.core.entities.IEntityKey#getEntityQName()
     */
    public QName getEntityQName()
    {
        // Returns the key's own QName, not DeviceType's.
        return ENTITY_QNAME;
    }
}
