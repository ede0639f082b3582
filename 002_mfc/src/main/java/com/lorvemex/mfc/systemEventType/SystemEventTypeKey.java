/*
 * Carries the single identifier that keys a SystemEventType and reuses that entity's 40-character
 * limit. BaseEntityKey reaches the value through getComponents, getPrimaryId and setPrimaryId.
 * setPrimaryId goes through setEventTypeId, so setting the value that way also marks the key
 * dirty. getKeyedEntityQName names the keyed entity, while getEntityQName names the key type
 * itself.
 */
package com.lorvemex.mfc.systemEventType;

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

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="SystemEventTypeKey", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="systemEventTypeKey", namespace="http://www.lorvemex.com/retail")

public class SystemEventTypeKey extends BaseEntityKey implements ISystemEventTypeKey
{

    private static final long serialVersionUID = 1;
    public static final String ENTITY_NAME = "systemEventTypeKey";
    /**
     * Entity Qualified name
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * Starts as "" for the no-argument constructor; the one-argument constructor stores whatever
     * it is given, including null. The field is marked transient, so JAXB does not bind it.
     */
    @XmlTransient
    private String eventTypeId = "";


    /**
     * Constructor for SystemEventTypeKey
     */
    public SystemEventTypeKey()
    {

    }

    /**
     * @param eventTypeId
     */
    public SystemEventTypeKey(String eventTypeId)
    {
        // Unlike setEventTypeId, this path carries no validation annotations and does not call
        // markDirty.
        this.eventTypeId = eventTypeId;
    }

    /**
     * @see com.lorvemex.core.entities.IEntityKey#getKeyedEntityQName()
     */
    public QName getKeyedEntityQName()
    {
        // Returns the entity's qualified name, not the ENTITY_QNAME of this key class.
        return SystemEventType.ENTITY_QNAME;
    }

    /**
     * 
     * @param eventTypeId
     * @throws PropertyValidationException 
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=SystemEventType.MAX_EVENT_TYPE_ID_LENGTH)
    public void setEventTypeId(String eventTypeId) throws PropertyValidationException
    {
        this.eventTypeId = eventTypeId;
        // Called after the assignment on every set, including calls routed through setPrimaryId.
        this.markDirty();
    }

    /**
     * @see com.lorvemex.mfc.systemEventType.ISystemEventTypeKey.getEventTypeId
     */
    @Override
    public String getEventTypeId()
    {
        return this.eventTypeId;
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
     */
    public String[][] getComponents()
    {
        // One row per key part, each a name/value pair; for the identifier "LOGIN" the result is
        // {{"eventTypeId", "LOGIN"}}.
        String[][] components =
        {
           {"eventTypeId", this.eventTypeId},
        };
        
        return components;
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    protected String getPrimaryId()
    {
        return this.getEventTypeId();
    }

    /**
     * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        this.setEventTypeId( primaryId );
    }
    
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
