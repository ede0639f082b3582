/*
 * Describes one way an alert is communicated: an option id, a communication type id, an and/or
 * string, and keys for a team, a user and a device type. Team and user keys start as empty key
 * objects while the device type key starts as null, so before anything is set only
 * getDeviceTypeKey can return null. String getters turn null into the empty string.
 * BusinessProcessAlertCommunicationOption overrides the data type and QName getters.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.deviceType.DeviceTypeKey;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;
import com.lorvemex.mfc.team.ITeamKey;
import com.lorvemex.mfc.team.TeamKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * propOrder must name every field bound to XML by its Java name. That is why deviceTypeKey is
 * listed even though its element is written as deviceTypeId. Any new bound field needs an entry
 * here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlertCommunicationOption", namespace = "http://www.lorvemex.com/retail", propOrder =
{ "andOr", "teamId", "userId", "communicationTypeId", "alertCommunicationOptionId", "deviceTypeKey" } )
@XmlRootElement(name = "alertCommunicationOption", namespace = "http://www.lorvemex.com/retail")
public class AlertCommunicationOption implements IAlertCommunicationOption
{
    private static final Logger logger            = Logger.getLogger( AlertCommunicationOption.class );

    /**
     * Class version for serialization
     */
    private static final long   serialVersionUID  = 1L;

    /**
     * Entity name for XML Serialisation
     */
    public static final String ENTITY_NAME        = "alertCommunicationOption";

    /**
     * Entity qualified name (QName) for XML Serialisation
     */
    public static final QName  ENTITY_QNAME       = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME,
                                                          "retail"  );
    // Pairs the name with the IAlertCommunicationOption interface name. The subclass inherits this
    // constant rather than declaring its own.
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.AlertCommunicationOption";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME, IAlertCommunicationOption.class.getName() );
    
    public static final int    MAX_COMMUNICATION_TYPE_ID_LENGTH = 20;
    public static final int    MAX_ALERT_COMMUNICATION_OPTION_ID_LENGTH = 20;

    // In this class, communicationTypeId has no accessor and is reached only through XML binding.
    private java.lang.String   communicationTypeId       = null;
    private java.lang.String   alertCommunicationOptionId      = null;
    private java.lang.String   andOr                     = null;

    // Initialised to empty keys, so getTeamId and getUserId return an object until a setter
    // replaces them, and the setters accept null as well.
    @XmlElement( name = "teamId", type = TeamKey.class )
    private com.lorvemex.mfc.team.ITeamKey                  teamId                    = new TeamKey();

    @XmlElement( name = "userId", type = UserKey.class )
    private com.lorvemex.mfc.user.IUserKey                  userId                    = new UserKey();
    
    @XmlElement( name = "deviceTypeId", type = DeviceTypeKey.class )
    private IDeviceTypeKey deviceTypeKey = null;


    /**
     * {@inheritDoc}
     * 
     * @throws PropertyValidationException   if the AlertCommunicationOptionId is longer than the maximum allowed
     */

    @Required
    @ValidateString(maxLength = MAX_ALERT_COMMUNICATION_OPTION_ID_LENGTH, minLength=1)
    public void setAlertCommunicationOptionId( String alertCommunicationOptionId )
        throws PropertyValidationException
    {
        // The body stores the value as given. The Required flag and the 1-to-20 character length
        // range are declared only through the annotations.
        this.alertCommunicationOptionId = alertCommunicationOptionId;
    }

    @Override
    public java.lang.String getAlertCommunicationOptionId()
    {
        return alertCommunicationOptionId == null ? "" : alertCommunicationOptionId;
    }

    public void setAndOr( String newAndOr ) throws PropertyValidationException
    {
        // Stored as free text, and nothing here limits it to particular words. getAndOr returns
        // the empty string when it is null.
        andOr = newAndOr;
    }

    public String getAndOr()
    {
        return andOr == null ? "" : andOr;
    }

    public void setTeamId( com.lorvemex.mfc.team.ITeamKey newTeamId ) throws PropertyValidationException
    {
        teamId = newTeamId;
    }

    public com.lorvemex.mfc.team.ITeamKey getTeamId()
    {
        return teamId;
    }

    public void setUserId( com.lorvemex.mfc.user.IUserKey newUserId ) throws PropertyValidationException
    {
        userId = newUserId;
    }

    public com.lorvemex.mfc.user.IUserKey getUserId()
    {
        return userId;
    }

    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }
    
    public javax.xml.namespace.QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    /**
     * @return the deviceTypeKey
     */
    @Override
    public IDeviceTypeKey getDeviceTypeKey()
    {
        return deviceTypeKey;
    }

    /**
     * @param newDeviceTypeKey the deviceTypeKey to set
     */
    @Override
    public void setDeviceTypeKey(IDeviceTypeKey newDeviceTypeKey)
    {
        deviceTypeKey = newDeviceTypeKey;
    }
}
