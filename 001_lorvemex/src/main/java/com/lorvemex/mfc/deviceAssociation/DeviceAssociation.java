package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * JAXB reads the fields directly, in propOrder sequence. The transient id is never written to XML.
 * The key is fromDeviceId, toDeviceId and type, and lastUpdated is not part of it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceAssociation", namespace = "http://www.lorvemex.com/retail", propOrder = {"fromDeviceId",
        "toDeviceId", "type", "lastUpdated"})
@XmlRootElement(name = "deviceAssociation", namespace = "http://www.lorvemex.com/retail")
public class DeviceAssociation implements IDeviceAssociation, ITimestampedEntity
{
    private static final Logger logger = Logger.getLogger(DeviceAssociation.class);

    /**
     * This class implements the Serializable interface
     */
    private static final long serialVersionUID = 1L;

    /** The name of this entity. */
    public static final String ENTITY_NAME = "deviceAssociation";

    /** The Qualified Name for this entity type. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "deviceAssociation", "retail");

    /** String represents the Entity DataType */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceAssociation";

    /**
     * Entity data type, used in NOTIFY message to inform listeners about changes done on entity.
     * 
     * @see IApplicationProcessDataType
     * @see ApplicationProcessDataType
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
        ENTITY_DATA_TYPE_NAME, IDeviceAssociation.class.getName());

    /** The maximum length of the property: fromDeviceId */
    public static final int MAX_FROM_DEVICE_ID_LENGTH = 40;

    /** The maximum length of the property: toDeviceId */
    public static final int MAX_TO_DEVICE_ID_LENGTH = 40;

    /** The maximum length of the property: type */
    public static final int MAX_TYPE_LENGTH = 20;

    /** Private reference to the object's fromDeviceId property */
    private String fromDeviceId = null;
    /** Private reference to the object's toDeviceId property */
    private String toDeviceId = null;
    /** Private reference to the object's type property */
    private String type = null;
    /** Private reference to the object's lastUpdated property */
    private Date lastUpdated = null;
    /** Private reference to the object's id property, transient reference used in key searching. */
    @XmlTransient
    private String id = null;

    /**
     * Sets fromDeviceId of the device to be associated.
     * 
     * @param fromDeviceId value to set
     * @throws PropertyValidationException
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_FROM_DEVICE_ID_LENGTH)
    public void setFromDeviceId(String fromDeviceId) throws PropertyValidationException
    {
        // The annotations declare the field required, part of the key, and at most 40 characters.
        // The setter itself checks nothing and stores null as given.
        this.fromDeviceId = fromDeviceId;
    }

    /**
     * Gets the fromDeviceId of the device associated from.
     * 
     * @return fromDeviceId
     */
    @Override
    public String getFromDeviceId()
    {
        // A null field reads back as an empty string here. getKey reads the field directly
        // instead, so key components can be null where this getter gives "".
        return this.fromDeviceId == null ? "" : this.fromDeviceId;
    }

    /**
     * Sets the toDeviceId of the device associated to.
     * 
     * @param toDeviceId value to set
     * @throws PropertyValidationException
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_TO_DEVICE_ID_LENGTH)
    public void setToDeviceId(String toDeviceId) throws PropertyValidationException
    {
        this.toDeviceId = toDeviceId;
    }

    /**
     * Gets the toDeviceId of the device associated to.
     * 
     * @return toDeviceId
     */
    @Override
    public String getToDeviceId()
    {
        return this.toDeviceId == null ? "" : this.toDeviceId;
    }

    /**
     * Sets the type of the device association. This could be any value such as: 'primary', 'secondary' etc.
     * 
     * @param type value to set
     * @throws PropertyValidationException
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_TYPE_LENGTH)
    public void setType(String type) throws PropertyValidationException
    {
        this.type = type;
    }

    /**
     * Gets the type of the device association.
     * 
     * @return device association type
     */
    @Override
    public String getType()
    {
        return this.type == null ? "" : this.type;
    }

    /**
     * Sets the lastUpdated. Should always be set automatically on insert/update.
     * 
     * @param lastUpdated value to set
     * @throws PropertyValidationException
     */
    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        // No value is filled in here, so lastUpdated stays null until one is set.
        this.lastUpdated = lastUpdated;
    }

    /**
     * Gets the lastUpdated property.
     * 
     * @return Last Updated date
     */
    @Override
    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

    /**
     * Creates a key for this entity, should include all aspects defining a unique record.
     * 
     * @return an entity key object.
     */
    @Override
    public IDeviceAssociationKey getKey()
    {
        // A new key is built on each call from the three key fields. Changing the key afterwards
        // does not change this entity.
        return new DeviceAssociationKey(this.fromDeviceId, this.toDeviceId, this.type);
    }

    /** Set the attributes on the entity, from the key attributes */
    @Override
    public void setKeyProperties(IDeviceAssociationKey key)
    {
        // Key values are copied as they are, including null, without passing through the
        // validating setters.
        this.fromDeviceId = key.getFromDeviceId();
        this.toDeviceId = key.getToDeviceId();
        this.type = key.getType();
    }

    /**
     * Gets the id property which is a transient property used for temporary key searches
     * 
     * @return id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the id property which is a transient property used for temporary key searches
     * 
     * @param id
     */
    public void setId(String id)
    {
        // The id is not part of the key or of the XML form.
        this.id = id;
    }

    /**
     * Returns the QName object representing this entity.
     * 
     * @return qname
     */
    @Override
    public QName getEntityQName()
    {
        // This is the same QName the key returns from getKeyedEntityQName, which ties keys to this
        // entity type.
        return ENTITY_QNAME;
    }
}
