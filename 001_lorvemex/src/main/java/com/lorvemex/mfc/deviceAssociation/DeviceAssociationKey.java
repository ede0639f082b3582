/*
 * Holds the composite key for a device association: from device, to device and type, serialised as
 * XML attributes on a deviceAssociationKey element. Each setter stores its value and then calls
 * markDirty. The constructor assigns the fields directly and does not call markDirty.
 * getComponents exposes the three fields as name/value pairs. Two QName methods differ:
 * getKeyedEntityQName names the association entity, while getEntityQName names the key type
 * itself.
 */
package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * With field access, JAXB reads and writes the fields directly, so unmarshalling does not go
 * through the setters or their markDirty calls.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceAssociationKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "deviceAssociationKey", namespace = "http://www.lorvemex.com/retail")
public class DeviceAssociationKey extends BaseEntityComplexKey implements IDeviceAssociationKey
{
    /**
     * This class implements the Serializable interface
     */
    private static final long serialVersionUID = 1L;

    /** The name of this entity. */
    public static final String ENTITY_NAME = "deviceAssociationKey";

    /** The Qualified Name for this entity type. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "deviceAssociationKey",
            "retail");

    /** String represents the Entity DataType */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceAssociationKey";

    /** Private reference to the object's fromDeviceId property */
    @XmlAttribute
    private String fromDeviceId = null;
    /** Private reference to the object's toDeviceId property */
    @XmlAttribute
    private String toDeviceId = null;
    /** Private reference to the object's type property */
    @XmlAttribute
    private String type = null;

    /**
     * Default constructor, required for XML deserialisation
     */
    public DeviceAssociationKey()
    {
    }

    /**
     * Creates a new instance DeviceAssociationKey.
     * 
     * @param fromDeviceId
     * @param toDeviceId
     * @param type of the the association
     */
    public DeviceAssociationKey(String fromDeviceId, String toDeviceId, String type)
    {
        // Values are stored as given; null is accepted here, and the validation annotations on the
        // setters do not run.
        this.fromDeviceId = fromDeviceId;
        this.toDeviceId = toDeviceId;
        this.type = type;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return DeviceAssociation.ENTITY_QNAME;
    }

    @Override
    @Required
    @Key
    @ValidateString(maxLength = DeviceAssociation.MAX_FROM_DEVICE_ID_LENGTH, minLength = 0)
    public void setFromDeviceId(String fromDeviceId) throws PropertyValidationException
    {
        this.fromDeviceId = fromDeviceId;
        markDirty();
    }

    @Override
    public String getFromDeviceId()
    {
        // Returns the raw field, which may be null, unlike DeviceAssociation's getters, which
        // return "" instead.
        return this.fromDeviceId;
    }

    @Override
    @Required
    @Key
    @ValidateString(maxLength = DeviceAssociation.MAX_TO_DEVICE_ID_LENGTH, minLength = 0)
    public void setToDeviceId(String toDeviceId) throws PropertyValidationException
    {
        this.toDeviceId = toDeviceId;
        markDirty();
    }

    @Override
    public String getToDeviceId()
    {
        return this.toDeviceId;
    }

    @Override
    @Required
    @Key
    @ValidateString(maxLength = DeviceAssociation.MAX_TYPE_LENGTH, minLength = 0)
    public void setType(String type) throws PropertyValidationException
    {
        this.type = type;
        markDirty();
    }

    @Override
    public String getType()
    {
        return this.type;
    }

    @Override
    public String[][] getComponents()
    {
        // A new array is built on each call, so callers can change it without affecting the key.
        // For the key ("A", "B", "primary") it yields
        // {{"fromDeviceId","A"},{"toDeviceId","B"},{"type","primary"}}, and null fields appear as
        // null values.
        String[][] components = {
            {
                "fromDeviceId", this.fromDeviceId
            },
            {
                "toDeviceId", this.toDeviceId
            },
            {
                "type", this.type
            }
        };
        return components;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
