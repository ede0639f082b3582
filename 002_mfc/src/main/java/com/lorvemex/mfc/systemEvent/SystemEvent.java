package com.lorvemex.mfc.systemEvent;

import com.lorvemex.core.dates.DateTimeWithTimeZone;
import com.lorvemex.core.dates.SimpleDateTimeWithTimeZone;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.StringKeyValue;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.systemEventType.ISystemEventTypeKey;
import com.lorvemex.mfc.systemEventType.SystemEventTypeKey;
import com.lorvemex.mfc.transaction.DeviceTransaction;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/***********************************************************************
 * The SystemEvent model entity.
 **********************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "SystemEvent", 
          namespace = "http://www.lorvemex.com/retail", 
          propOrder = { "eventId", "eventDate", "eventEntityName", "eventTypeKey", "userKey", "deviceKey", "locationKey", "information",
                        "applicationVersion", "onlineUpdated", "onlineUpdatedDeviceId", "deprecatedEventId",
                        "deprecatedEventDate", "deprecatedEventEntityName", "deprecatedEventTypeKey", "deprecatedUserKey", 
                        "deprecatedDeviceKey", "deprecatedLocationKey", "deprecatedInformation", "additionalData" } )
@XmlRootElement(name = "systemEvent", namespace = "http://www.lorvemex.com/retail")
public class SystemEvent 
   extends DeviceTransaction 
   implements ISystemEvent
{
   
   private static final long serialVersionUID = 1L;
   
   
   public static final String  ENTITY_NAME  = "systemEvent";
   public static final QName   ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
   // Same namespace and local part as ENTITY_QNAME but no prefix; QName.equals ignores prefixes,
   // so the two compare equal.
   public static final QName   QNAME        = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME );
   
   // Field Lengths
   public static final int MAX_EVENT_ID_LENGTH       = 44;
   // Used by @ValidateString on setInformation, which declares 1 to 200 characters; eventId above
   // is limited to 44.
   public static final int MAX_INFORMATION_LENGTH    = 200;
   

   // Fields
   // This is a system generated Id. It must be unique for each device.
   private String eventId = StringUtils.getReverseVMID();
   // This is the date at which the event occured.
   @XmlElement(name="eventDate", type=SimpleDateTimeWithTimeZone.class)
   private DateTimeWithTimeZone eventDate = DateTimeWithTimeZone.getInstance();
   // Is the entity that the event enetered into/occourd to.
   private String eventEntityName = null;
   // This is the link to the event type.
   @XmlElement(name="systemEventTypeId", type=SystemEventTypeKey.class)
   private ISystemEventTypeKey eventTypeKey = new SystemEventTypeKey();
   // This is the reference to the user who logged on.
   @XmlElement(name="userId", type=UserKey.class)
   private IUserKey userKey = new UserKey();
   // This is the link to the device.
   @XmlElement(name="deviceId", type=DeviceKey.class)
   private IDeviceKey deviceKey = new DeviceKey();
   // This is the link to the location.
   @XmlElement(name="locationId", type=LocationKey.class)
   private ILocationKey locationKey = new LocationKey();
   // Any additional information associated with the event (ie. 'shift closed').
   private String information = null;
   // The application version installed on the device
   private String applicationVersion = null;
   // Plain boolean so it is never null; setOnlineUpdated ignores a null Boolean and keeps the
   // current value.
   private boolean onlineUpdated = false;
   // Null means unset; getOnlineUpdatedDeviceId reads it back as an empty string.
   private String onlineUpdatedDeviceId = null;
   // LinkedHashMap keeps entries in insertion order, so additional data is iterated in the order
   // it was added.
   private Map<String,String> additionalData = new LinkedHashMap<String,String>();
   
   
   /**
    * The default constructor.
    */
   public SystemEvent()
   {
      // Field initialisers give each new event a fresh eventId from StringUtils.getReverseVMID and
      // an eventDate from DateTimeWithTimeZone.getInstance.
      super();
   }
   
   
   /**
    * Constructs a new instance.
    *
    * @param event the prototype to use.
    */
   public SystemEvent( ISystemEvent event )
   {
      // super(event) runs the DeviceTransaction copy first; the assignments below then overwrite
      // the eventId and eventDate set by the field initialisers.
      super( event );
      // When the prototype is a SystemEvent, its string getters turn null into "", so the copy
      // holds empty strings where the original held null.
      this.eventId              = event.getEventId();
      this.eventDate            = event.getEventDate();
      this.eventEntityName      = event.getEventEntityName();
      this.eventTypeKey         = event.getEventTypeKey();
      this.userKey              = event.getUserKey();
      this.deviceKey            = event.getDeviceKey();
      this.locationKey          = event.getLocationKey();
      this.information          = event.getInformation();
      this.applicationVersion   = event.getApplicationVersion();
      this.onlineUpdated        = event.getOnlineUpdated();
      this.onlineUpdatedDeviceId = event.getOnlineUpdatedDeviceId();
   }
   

   /**
    * Sets SystemEvent.eventId.
    * 
    * @param eventId This is a system generated Id. It must be unique for each device.
    * @throws PropertyValidationException thrown if the eventId parameter is not valid.
    * @see #getEventId
    **/
   @Required
   @Key
   @ValidateString(maxLength=MAX_EVENT_ID_LENGTH, minLength=1)
   public void setEventId( String eventId )
      throws PropertyValidationException
   {
      // Overwrites the generated id; it must stay unique per device and within 1 to 44 characters.
      this.eventId = eventId;
   }

   /**
    * Gets SystemEvent.eventId. 
    * This is a system generated Id. It must be unique for each device.
    * @return the eventId.
    * @see #setEventId
    **/
   @Override
   public String getEventId()
   {
      // Null reads back as ""; getEventDateEventId reads the field directly instead.
      return this.eventId == null ? "" : this.eventId;
   }
   

   /**
    * Sets SystemEvent.eventDate.
    * 
    * @param eventDate This is the date at which the event occured.
    * @throws PropertyValidationException thrown if the eventDate parameter is not valid.
    * @see #getEventDate
    **/
   @Required
   public void setEventDate( DateTimeWithTimeZone eventDate )
      throws PropertyValidationException
   {
      this.eventDate = eventDate;
   }

   /**
    * Gets SystemEvent.eventDate. 
    * This is the date at which the event occured.
    * @return the eventDate.
    * @see #setEventDate
    **/
   @Override
   public DateTimeWithTimeZone getEventDate()
   {
      return this.eventDate;
   }
   

   // Sort key made of the formatted UTC date-time followed by the eventId, so ordering by this
   // string groups by time first and then by id, provided the timestamp has a fixed width.
   public String getEventDateEventId()
   {
      if( this.eventDate != null )
      {
         return DateUtils.formatYYYYMMDDhhmmssSSS( this.eventDate.getUniversalDateTime() ) + this.eventId;
      }
      // Without a date there is no sort key; callers get null, not an empty string.
      return null;
   }


   /**
    * Sets SystemEvent.eventEntityName.
    * 
    * @param eventEntityName Is the entity that the event enetered into/occourd to.
    * @throws PropertyValidationException thrown if the eventEntityName parameter is not valid.
    * @see #getEventEntityName
    **/
   @ValidateString(maxLength=255, minLength=1)
   public void setEventEntityName( String eventEntityName )
      throws PropertyValidationException
   {
      // Up to 255 characters; unlike information, no XML character conversion is done.
      this.eventEntityName = eventEntityName;
   }

   /**
    * Gets SystemEvent.eventEntityName. 
    * Is the entity that the event enetered into/occourd to.
    * @return the eventEntityName.
    * @see #setEventEntityName
    **/
   @Override
   public String getEventEntityName()
   {
      // Null reads back as "".
      return this.eventEntityName == null ? "" : this.eventEntityName;
   }
   

   /**
    * Sets SystemEvent.eventTypeKey.
    * 
    * @param eventTypeKey This is the link to the event type.
    * @throws PropertyValidationException thrown if the eventTypeKey parameter is not valid.
    * @see #getEventTypeKey
    **/
   @Required
   public void setEventTypeKey( ISystemEventTypeKey eventTypeKey )
      throws PropertyValidationException
   {
      this.eventTypeKey = eventTypeKey;
   }

   /**
    * Gets SystemEvent.eventTypeKey. 
    * This is the link to the event type.
    * @return the eventTypeKey.
    * @see #setEventTypeKey
    **/
   @Override
   public ISystemEventTypeKey getEventTypeKey()
   {
      return this.eventTypeKey;
   }
   

   /**
    * Sets SystemEvent.userKey.
    * 
    * @param userKey This is the reference to the user who logged on.
    * @throws PropertyValidationException thrown if the userKey parameter is not valid.
    * @see #getUserKey
    **/
   @Required
   public void setUserKey( IUserKey userKey )
      throws PropertyValidationException
   {
      this.userKey = userKey;
   }

   /**
    * Gets SystemEvent.userKey. 
    * This is the reference to the user who logged on.
    * @return the userKey.
    * @see #setUserKey
    **/
   @Override
   public IUserKey getUserKey()
   {
      return this.userKey;
   }
   

   /**
    * Sets SystemEvent.deviceKey.
    * 
    * @param deviceKey This is the link to the device.
    * @throws PropertyValidationException thrown if the deviceKey parameter is not valid.
    * @see #getDeviceKey
    **/
   @Required
   public void setDeviceKey( IDeviceKey deviceKey )
      throws PropertyValidationException
   {
      this.deviceKey = deviceKey;
   }

   /**
    * Gets SystemEvent.deviceKey. 
    * This is the link to the device.
    * @return the deviceKey.
    * @see #setDeviceKey
    **/
   @Override
   public IDeviceKey getDeviceKey()
   {
      return this.deviceKey;
   }
   

   /**
    * Sets SystemEvent.locationKey.
    * 
    * @param locationKey This is the link to the location.
    * @throws PropertyValidationException thrown if the locationKey parameter is not valid.
    * @see #getLocationKey
    **/
   @Required
   public void setLocationKey( ILocationKey locationKey )
      throws PropertyValidationException
   {
      this.locationKey = locationKey;
   }

   /**
    * Gets SystemEvent.locationKey. 
    * This is the link to the location.
    * @return the locationKey.
    * @see #setLocationKey
    **/
   @Override
   public ILocationKey getLocationKey()
   {
      return this.locationKey;
   }
   

   /**
    * Sets SystemEvent.information.
    * 
    * @param information Any additional information associated with the event (ie. 'shift closed')
    * @throws PropertyValidationException thrown if the information parameter is not valid.
    * @see #getInformation
    **/
   @ValidateString(maxLength=MAX_INFORMATION_LENGTH, minLength=1)
   public void setInformation( String information )
      throws PropertyValidationException
   {
      // Invalid XML characters are converted before storing so the value can be written to XML;
      // setDeprecatedInformation stores its argument unconverted.
      this.information = XMLUtils.convertInvalidXMLCharacters( information );
   }

   /**
    * Gets SystemEvent.information. 
    * Any additional information associated with the event (ie. 'shift closed')
    * @return the information.
    * @see #setInformation
    **/
   @Override
   public String getInformation()
   {
      return this.information == null ? "" : this.information;
   }


   /**
    * Sets the application version on the device.
    *
    * @param applicationVersion the application version on the device.
    */
   public void setApplicationVersion( String applicationVersion )
   {
      // Empty input is stored as null, and the getter turns null back into "", so empty and null
      // read back the same.
      this.applicationVersion = StringUtils.notEmpty( applicationVersion ) ? applicationVersion : null;
   }

   /**
    * Gets the application version on the device.
    *
    * @return the application version on the device.
    */
   @Override
   public String getApplicationVersion()
   {
      return this.applicationVersion != null ? this.applicationVersion : "";
   }


   @Override
   public String getOnlineUpdatedDeviceId()
   {
      return this.onlineUpdatedDeviceId == null ? "" : this.onlineUpdatedDeviceId;
   }

   // Takes a Boolean so a missing value leaves the flag as it was instead of failing on unboxing.
   public void setOnlineUpdated( Boolean onlineUpdated )
   {
      if( onlineUpdated != null )
      {
         this.onlineUpdated = onlineUpdated;
      }
   }

   @Override
   public boolean getOnlineUpdated()
   {
      return this.onlineUpdated;
   }

   // Declares 1 to 40 characters; an unset value reads back as "".
   @ValidateString(maxLength=40, minLength=1)
   public void setOnlineUpdatedDeviceId( String onlineUpdatedDeviceId )
   {
      this.onlineUpdatedDeviceId = onlineUpdatedDeviceId;
   }

   /**
    * @return systemEvent
    */
   @Override
   public String getTransactionKind()
   {
      // Always "systemEvent", also for subclasses such as PasswordChangedEvent that do not
      // override it.
      return ENTITY_NAME;
   }
   
   
   // Recreates the map when it is null, so callers always get a live, modifiable map; changes to
   // it change the event.
   public Map<String, String> getAdditionalData()
   {
      if( this.additionalData == null )
      {
         this.additionalData = new LinkedHashMap<String,String>();
      }
      return this.additionalData;
   }
   
   
   // Merges into the existing map rather than replacing it: a repeated key overwrites the value
   // but keeps its position, and a null argument changes nothing.
   public void setAdditionalData( Map<String, String> data )
   {
      if( this.additionalData == null )
      {
         this.additionalData = new LinkedHashMap<String,String>();
      }
      else if( data != null )
      {
         this.additionalData.putAll( data );
      }
   }


   // Goes through getAdditionalData so a null map is recreated first; a repeated key overwrites
   // the value but keeps its original position.
   public void addAdditionalDatum( StringKeyValue keyValue )
   {
      this.getAdditionalData().put( keyValue.getKey(), keyValue.getValue() );
   }
   
   
   public void addAdditionalDatum( String key, String value )
   {
      this.getAdditionalData().put( key, value );
   }
   
   
   // Returns the removed value, or null when the key was absent or mapped to null.
   public String removeAdditionalDatum( String key )
   {
      return this.getAdditionalData().remove( key );
   }
   

   /**
    * Sets event id.
    *
    * @param eventId
    *        the event id.
    */
   @Deprecated @XmlElement(name="eventId",namespace="") public void setDeprecatedEventId( String eventId ) { this.eventId = eventId; }
   /**
    * Gets event id.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public String getDeprecatedEventId() { return null; }
   /**
    * Sets event date.
    *
    * @param eventDate
    *        event date.
    */
   @Deprecated @XmlElement(name="eventDate",namespace="",type=SimpleDateTimeWithTimeZone.class) public void setDeprecatedEventDate( DateTimeWithTimeZone eventDate ) { this.eventDate = eventDate; }
   /**
    * Gets event date.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public DateTimeWithTimeZone getDeprecatedEventDate() { return null; }
   /**
    * Sets event entity name.
    *
    * @param eventEntityName
    *        event entity name.
    */
   @Deprecated @XmlElement(name="eventEntityName",namespace="") public void setDeprecatedEventEntityName( String eventEntityName ) { this.eventEntityName = eventEntityName; }
   /**
    * Gets event entity name.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public String getDeprecatedEventEntityName() { return null; }
   /**
    * Sets event type key.
    *
    * @param eventTypeKey
    *        event type key.
    */
   @Deprecated @XmlElement(name="systemEventTypeId",namespace="",type=SystemEventTypeKey.class) public void setDeprecatedEventTypeKey( ISystemEventTypeKey eventTypeKey ) { this.eventTypeKey = eventTypeKey; }
   /**
    * Gets event type key.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public ISystemEventTypeKey getDeprecatedEventTypeKey() { return null; }
   /**
    * Sets user key.
    *
    * @param userKey
    *        user key.
    */
   @Deprecated @XmlElement(name="userId",namespace="",type=UserKey.class) public void setDeprecatedUserKey( IUserKey userKey ) { this.userKey = userKey; }
   /**
    * Gets user key.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public IUserKey getDeprecatedUserKey() { return null; }
   /**
    * Sets device key.
    *
    * @param deviceKey
    *        device key.
    */
   @Deprecated @XmlElement(name="deviceId",namespace="",type=DeviceKey.class) public void setDeprecatedDeviceKey( IDeviceKey deviceKey ) { this.deviceKey = deviceKey; }
   /**
    * Gets device key.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public IDeviceKey getDeprecatedDeviceKey() { return null; }
   /**
    * Sets location key.
    *
    * @param locationKey
    *        location key.
    */
   @Deprecated @XmlElement(name="locationId",namespace="",type=LocationKey.class) public void setDeprecatedLocationKey( ILocationKey locationKey ) { this.locationKey = locationKey; }
   /**
    * Gets location key.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public ILocationKey getDeprecatedLocationKey() { return null; }
   /**
    * Sets information.
    *
    * @param information
    *        information.
    */
   @Deprecated @XmlElement(name="information",namespace="") public void setDeprecatedInformation( String information ) { this.information = information; }
   /**
    * Gets information.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public String getDeprecatedInformation() { return null; }

   // Each deprecated setter above reads a legacy element with no namespace into the same field as
   // its qualified counterpart; the deprecated getters return null, so only the qualified elements
   // are ever written.
   @Override
   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
