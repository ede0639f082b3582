/*
 * Models one system event type as a JAXB-bound entity with an identifier, a name, a description
 * and a last-updated timestamp. Setters store values as given, while annotations declare the
 * required, key and length rules; getters turn null strings into "". getKey and setKeyProperties
 * move the identifier to and from a SystemEventTypeKey. getEntityQName returns the same qualified
 * name that the key's getKeyedEntityQName reports.
 */
package com.lorvemex.mfc.systemEventType;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.DateUtils;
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
 * With field access, JAXB reads and writes the private fields directly, so the null-to-empty
 * mapping in the getters does not apply to marshalled XML; the surrogate id is marked transient
 * and is left out of propOrder.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="SystemEventType", namespace="http://www.lorvemex.com/retail", propOrder={"eventTypeId", "eventName", "description", "lastUpdated"})
@XmlRootElement(name="systemEventType", namespace="http://www.lorvemex.com/retail")

public class SystemEventType implements ISystemEventType, ITimestampedEntity
{

    private static final long serialVersionUID = 1;
    public static final String ENTITY_NAME = "systemEventType";
    /**
     * Entity Qualified name
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    // These limits feed the ValidateString annotations on the matching setters: 40 characters for
    // the identifier and the name, 512 for the description.
    public static final int MAX_EVENT_TYPE_ID_LENGTH = 40;
    public static final int MAX_EVENT_NAME_LENGTH = 40;
    public static final int MAX_DESCRIPTION_LENGTH = 512;

    private String eventTypeId = null;
    private String eventName = null;
    private String description = null;
    // Stamped with the current time when the object is built, so a new instance has a non-null
    // timestamp before setLastUpdated is ever called.
    private Date lastUpdated = DateUtils.getNow();

    // Excluded from XML; it is read and written only through getId and setId.
    @XmlTransient
    private String id = null;

    /**
     * Constructor for SystemEventType
     */
    public SystemEventType()
    {

    }

    /**
     * @param eventTypeId
     * @throws PropertyValidationException 
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=MAX_EVENT_TYPE_ID_LENGTH)
    public void setEventTypeId(String eventTypeId) throws PropertyValidationException
    {
        this.eventTypeId = eventTypeId;
    }

    /**
     * @see com.lorvemex.mfc.systemEventType.ISystemEventType.getEventTypeId
     */
    public String getEventTypeId()
    {
        return (this.eventTypeId == null) ? "" : this.eventTypeId;
    }

    /**
     * @param eventName
     * @throws PropertyValidationException 
     */
    @Required
    @ValidateString(minLength=1, maxLength=MAX_EVENT_NAME_LENGTH)
    public void setEventName(String eventName) throws PropertyValidationException
    {
        this.eventName = eventName;
    }

    /**
     * 
     * @see com.lorvemex.mfc.systemEventType.ISystemEventType#getEventName()
     */
    public String getEventName()
    {
        return (this.eventName == null) ? "" : this.eventName;
    }

    /**
     * 
     * @param description
     * @throws PropertyValidationException 
     */
    @ValidateString(minLength=0, maxLength=MAX_DESCRIPTION_LENGTH)
    public void setDescription(String description) throws PropertyValidationException
    {
        // The description is optional: its minLength is 0 and it has no Required annotation,
        // unlike the identifier and the name.
        this.description = description;
    }

    /**
     * 
     * @see com.lorvemex.mfc.systemEventType.ISystemEventType#getDescription()
     */
    public String getDescription()
    {
        return (this.description == null) ? "" : this.description;
    }

    /**
     * 
     * @param lastUpdated
     * @throws PropertyValidationException 
     */
    @Required
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    /**
     * 
     * @see com.lorvemex.mfc.systemEventType.ISystemEventType#getLastUpdated()
     */
    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

    /**
     * @see com.lorvemex.core.entities.IKeyedEntity#getKey()
     */
    @Override
    public ISystemEventTypeKey getKey()
    {
        // Built from the raw field, not the getter, so an unset identifier gives a key holding
        // null, while getEventTypeId on the same object returns "". Each call returns a new key
        // object.
        return new SystemEventTypeKey(this.eventTypeId);
    }

    /**
     * @see com.lorvemex.core.entities.IKeyedEntity#setKeyProperties(com.lorvemex.core.entities.IEntityKey)
     */
    @Override
    public void setKeyProperties(ISystemEventTypeKey key)
    {
        // Only the identifier is taken from the key; a null key throws NullPointerException.
        this.eventTypeId = key.getEventTypeId();
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @see com.lorvemex.core.entities.IEntity#getEntityQName()
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
