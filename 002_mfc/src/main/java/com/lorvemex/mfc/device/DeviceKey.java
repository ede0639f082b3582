package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Key for a device: a single deviceId of 1 to 40 characters by its validator. Under field access
 * the id field is marked transient, so it is left out of the field-based XML mapping.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "deviceKey", namespace = "http://www.lorvemex.com/retail")
public class DeviceKey
  extends BaseEntityKey
  implements IDeviceKey
{
    //~ Static fields/initializers /////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 1L;

    /** Constants for Entity Name and QName */
    public static final String ENTITY_NAME = "deviceKey";
    /**
     * Names the key element itself. getKeyedEntityQName names the Device the key points to.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** String representation of the data type */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceKey";

    /** The entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDeviceKey.class.getName());

    //~ Instance fields ////////////////////////////////////////////////////////////////////////////

    @XmlTransient
    private String deviceId = "";

    //~ Constructors ///////////////////////////////////////////////////////////////////////////////

    /**
     * Public constructor - uses default values.
     */
    public DeviceKey()
    {
        // Leaves deviceId as the empty string, not null.
        super();
    }

    /**
     * Public constructor specifying property values.
     */
    public DeviceKey(String deviceId)
    {
        super();

        // Assigns the field directly, so unlike setDeviceId it does not mark the key dirty. A null
        // argument is stored as given.
        this.deviceId = deviceId;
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
        return Device.ENTITY_QNAME;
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
        return getDeviceId();
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Goes through setDeviceId, so setting the key this way marks it dirty.
        setDeviceId(primaryId);
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#getKeyDescription()
     */
    public String getKeyDescription()
    {
        // The description is the bare device id, with no other text added.
        return getDeviceId();
    }

    /*
     * Getters and Setters for each property
     */

    /**
     * @see IDeviceKey#setDeviceId(java.lang.String) 
     */
    @Key
    @ValidateString(maxLength = 40, minLength = 1)
    public void setDeviceId(String deviceId) throws PropertyValidationException
    {
        this.deviceId = deviceId;
        this.markDirty();
    }

    /**
     * @see IDeviceKey#getDeviceId() 
     */
    @Override
    public String getDeviceId()
    {
        return deviceId;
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
        // The label matches the property name "deviceId". The value is returned as stored, which
        // may be empty or null.
        String[][] components = new String[][] { { "deviceId",  deviceId } };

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
        return ENTITY_QNAME;
    }
}
