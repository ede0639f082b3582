/*
 * Records one raised alert: its identifier, when it was raised, its priority, repeat count, status
 * and dispatch status, its message fields, and keys pointing at its alert type, device, location
 * and user. Callers fill it through setters. The length limits on the id and message strings are
 * declared by ValidateString annotations, not checked in the setter bodies. Fields are bound
 * straight to XML, and the key fields are written under id-style element names. getKey and
 * setKeyProperties convert between the entity and its AlertKey using only alertId.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.alertType.AlertTypeKey;
import com.lorvemex.mfc.alertType.IAlertTypeKey;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Alert is used to keep track of an alert and its status.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Alert", namespace = "http://www.lorvemex.com/retail", propOrder =
{ "alertId", "alertTypeKey", "dateTimeRaised", "deviceKey", "dispatchStatus", "lastUpdated", "locationKey", "messageBase", "messageId",
        "messageText", "priority", "repeatCount", "status", "userKey" })
@XmlRootElement(name = "alert", namespace = "http://www.lorvemex.com/retail")
public class Alert implements IAlert, ITimestampedEntity
{
    private static final Logger logger            = Logger.getLogger( Alert.class );

    /**
     * Class version for serialization
     */
    private static final long   serialVersionUID  = 1L;

    /**
     * Entity name for XML Serialisation
     */
    public static final String ENTITY_NAME        = "alert";

    /**
     * Entity qualified name (QName) for XML Serialisation
     */
    public static final QName  ENTITY_QNAME       = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME,
                                                          "retail" );

    // Pairs this name with the IAlert interface name. getEntityDataType returns this same shared
    // instance for every Alert.
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Alert";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME, IAlert.class.getName() );

    // MAX_ALERT_ID_LENGTH is also the limit on AlertKey.setAlertId, so the entity and its key
    // share one bound for the id.
    public static final int    MAX_ALERT_ID_LENGTH              = 40;
    public static final int    MAX_MESSAGE_BASE_LENGTH          = 100;
    public static final int    MAX_MESSAGE_ID_LENGTH            = 100;
    public static final int    MAX_MESSAGE_TEXT_LENGTH          = 200;
    
    // Maintained through the ITimestampedEntity methods below. setLastUpdated stores the date as
    // given, null included.
    private Date               lastUpdated            = null;

    private java.lang.String   alertId                = null;
    
    private Date               dateTimeRaised         = null;

    // Priority and repeat count are boxed so that an unset value stays null. Their getters report
    // null as 0.
    private Integer            priority               = null;

    private Status             status                 = null;

    private DispatchStatus     dispatchStatus         = null;

    private Integer            repeatCount            = null;

    // Each key field is declared by interface, so type names the concrete key class to create when
    // reading XML, and name sets the element to alertTypeId, deviceId and so on. propOrder still
    // refers to the field name, for example alertTypeKey.
    @XmlElement( name = "alertTypeId", type = AlertTypeKey.class )
    private IAlertTypeKey      alertTypeKey           = null;

    @XmlElement( name = "deviceId", type = DeviceKey.class )
    private IDeviceKey         deviceKey              = null;

    @XmlElement( name = "locationId", type = LocationKey.class )
    private ILocationKey       locationKey            = null;

    @XmlElement( name = "userId", type = UserKey.class )
    private IUserKey           userKey                = null;

    private java.lang.String   messageBase            = null;
    private java.lang.String   messageId              = null;
    private java.lang.String   messageText            = null;

    // Excluded from XML binding, so this id is held only in memory and is separate from alertId.
    // Because propOrder must name every bound field, this one needs no entry, but any new bound
    // field must be added there.
    @XmlTransient
    private String id                       = null;  

    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.ITimestampedEntity#setLastUpdated(java.util.Date)
     */
    @Override
    public void setLastUpdated(Date date) throws PropertyValidationException
    {
        lastUpdated = date;
    }
    
    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.ITimestampedEntity#getLastUpdated()
     */
    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @throws PropertyValidationException   if the AlertId is longer than the maximum allowed
     */
    @Override
    @Key
    @ValidateString(maxLength = MAX_ALERT_ID_LENGTH)
    public void setAlertId( String alertId ) throws PropertyValidationException
    {
        // Stores the value unchecked; the length bound is declared only through the annotation.
        // Null is kept as null, and getAlertId turns it into the empty string.
        this.alertId = alertId;
    }

    @Override
    public String getAlertId()
    {
        return alertId == null ? "" : alertId;
    }

    public void setDateTimeRaised( Date newDateTimeRaised ) throws PropertyValidationException
    {
        dateTimeRaised = newDateTimeRaised;
    }

    public Date getDateTimeRaised()
    {
        return dateTimeRaised;
    }

    public void setPriority( int newPriority ) throws PropertyValidationException
    {
        priority = Integer.valueOf(newPriority);
    }

    public int getPriority()
    {
        // Unboxes the stored value and gives 0 both when priority was never set and when 0 was
        // set, so callers cannot tell those two cases apart here.
        return priority == null ? 0 : priority;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getRepeatCount()
    {
        return repeatCount == null ? 0 : repeatCount;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setRepeatCount( int  repeatCount)
    {
        this.repeatCount = repeatCount;
    }

    public void setStatus( Status newStatus ) throws PropertyValidationException
    {
        // Any Status value or null is accepted, and no order between statuses is enforced here.
        status = newStatus;
    }

    public Status getStatus()
    {
        return status;
    }

    public void setDispatchStatus( DispatchStatus newDisptachedStatus ) throws PropertyValidationException
    {
        // Accepts null, in which case getDispatchStatus returns null rather than a default such as
        // NEW.
        dispatchStatus = newDisptachedStatus;
    }

    public DispatchStatus getDispatchStatus()
    {
        return dispatchStatus;
    }

    public void setAlertTypeKey( com.lorvemex.mfc.alertType.IAlertTypeKey newAlertTypeKey )
        throws PropertyValidationException
    {
        alertTypeKey = newAlertTypeKey;
    }

    public com.lorvemex.mfc.alertType.IAlertTypeKey getAlertTypeKey()
    {
        return alertTypeKey;
    }

    public void setDeviceKey( com.lorvemex.mfc.device.IDeviceKey newDeviceKey ) throws PropertyValidationException
    {
        deviceKey = newDeviceKey;
    }

    public com.lorvemex.mfc.device.IDeviceKey getDeviceKey()
    {
        return deviceKey;
    }

    public void setLocationKey( ILocationKey newLocationKey ) throws PropertyValidationException
    {
        locationKey = newLocationKey;
    }

    public ILocationKey getLocationKey()
    {
        return locationKey;
    }

    public void setUserKey( com.lorvemex.mfc.user.IUserKey newUserKey ) throws PropertyValidationException
    {
        userKey = newUserKey;
    }

    public com.lorvemex.mfc.user.IUserKey getUserKey()
    {
        return userKey;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws PropertyValidationException   if the MessageBase is longer than the maximum allowed
     */
    @ValidateString(maxLength = MAX_MESSAGE_BASE_LENGTH)
    public void setMessageBase( String messageBase ) throws PropertyValidationException
    {
        this.messageBase = messageBase;
    }

    @Override
    public String getMessageBase()
    {
        // Null becomes the empty string here, as it does for messageId and messageText, so callers
        // can join message parts without null checks.
        return messageBase == null ? "" : messageBase;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws PropertyValidationException   if the MessageId is longer than the maximum allowed
     */
    @ValidateString(maxLength = MAX_MESSAGE_ID_LENGTH)
    public void setMessageId( String messageId ) throws PropertyValidationException
    {
        this.messageId = messageId;
    }

    @Override
    public String getMessageId()
    {
        return messageId == null ? "" : messageId;
    }

    /**
     * {@inheritDoc}
     * 
     * @throws PropertyValidationException   if the MessageText is longer than the maximum allowed
     */
    @Override
    @ValidateString(maxLength = MAX_MESSAGE_TEXT_LENGTH)
    public void setMessageText( String messageText ) throws PropertyValidationException
    {
        this.messageText = messageText;
    }

    /**
     * Get the alert message text
     * 
     * @return String
     */
    @Override
    public String getMessageText()
    {
        return messageText == null ? "" : messageText;
    }

    public IAlertKey getKey()
    {
        // Builds a new key on each call from the raw field rather than from getAlertId, so an
        // unset id reaches the key as null, not as the empty string.
        return new AlertKey( alertId );
    }

    public void setKeyProperties( IAlertKey alertKey )
    {
        // Assigns the field directly, so setAlertId and its annotation are not involved. A null
        // key argument throws NullPointerException.
        this.alertId = alertKey.getAlertId();
    }

    
    public String getId()
    {
        return id;
    }

    public void setId( String id )
    {
        this.id = id;
    }
    
    public IApplicationProcessDataType getEntityDataType()
    {
        // Returns the shared constant, so every Alert reports the same data type instance.
        return ENTITY_DATA_TYPE;
    }
    
    public javax.xml.namespace.QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
    
}
