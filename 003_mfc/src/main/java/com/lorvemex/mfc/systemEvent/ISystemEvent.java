package com.lorvemex.mfc.systemEvent;

import com.lorvemex.core.dates.DateTimeWithTimeZone;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.systemEventType.ISystemEventTypeKey;
import com.lorvemex.mfc.transaction.IDeviceTransaction;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Map;

/**
 * This interface defines the functionality for representation of a general system eventInstance which should be captured
 * within the general system eventInstance database.  System eventInstances are typically created from the generic TecPosDB
 * class for each entity maintained within the database (ie, Users, Locations, Stock Items, etc).  Users of our other
 * modularised products can also override the TecPosDB entity layer, developing their own custom entities which can then
 * be used to generate new children of this class as necessary.
 */
public interface ISystemEvent extends IDeviceTransaction
{
    // properties
    public final static String PROPERTY_DEVICE_ID = "deviceKey.deviceId";
    /**
     * Property names are plain strings, so renaming a getter or a key property is not caught by
     * the compiler. A dotted name walks from the event into a nested value. For example,
     * deviceKey.deviceId reads getDeviceKey() and then the device id on that key.
     */
    public final static String PROPERTY_EVENT_ID = "eventId";
    /**
     * The three eventDate names address parts of the one DateTimeWithTimeZone from getEventDate:
     * the local time, the universal time and the offset between them. For example, a local time of
     * 14:00 with an offset one hour ahead of universal time gives a universal time of 13:00.
     * Compare events from different time zones on the universal form, because local times alone
     * can put them in the wrong order.
     */
    public final static String PROPERTY_EVENT_DATE = "eventDate.localDateTime";
    public final static String PROPERTY_EVENT_DATE_UNIVERSAL = "eventDate.universalDateTime";
    public final static String PROPERTY_EVENT_DATE_OFFSET = "eventDate.offset";
    public final static String PROPERTY_EVENT_ENTITY_NAME = "eventEntityName";
    /**
     * The second segment must stay equal to ISystemEventTypeKey.PROPERTY_EVENT_TYPE_ID, and the
     * first to the eventTypeKey property. Otherwise the path no longer reaches the type id.
     */
    public final static String PROPERTY_EVENT_TYPE_ID = "eventTypeKey.eventTypeId";
    public final static String PROPERTY_INFORMATION = "information";
    /**
     * This follows the same pattern as the device path: locationKey from getLocationKey, then the
     * location id on that key. Location, user and device are each optional on the event, so these
     * paths can lead to a null key.
     */
    public final static String PROPERTY_LOCATION_ID = "locationKey.locationId";
    /**
     * The trailing userId must match IUserKey.PROPERTY_USER_ID. This is the user linked to the
     * event. For a password change it need not be the user whose password changed, which is held
     * separately by IPasswordChangedEvent.getModifiedUserKey.
     */
    public final static String PROPERTY_USER_ID = "userKey.userId";
    /**
     * referenceEntityType and referenceEntityValue have no dot, so they name properties on the
     * event itself rather than on a key.
     */
    public final static String PROPERTY_RERFERENCE_ENTITY_TYPE = "referenceEntityType";
    public final static String PROPERTY_RERFERENCE_ENTITY_VALUE = "referenceEntityValue";

    /**
     * Set the event Id.  This is a combination of the local timestamp and the server id.  This allows for hte system 
     * eventInstance to be uniquely identified.
     *
     * @param eventId the event id
     * @throws PropertyValidationException exception thrown if the specified event id is invalid
     */
    public void setEventId(String eventId) throws PropertyValidationException;

    /**
     * Return the event id.
     *
     * @return the event id
     */
    public String getEventId();

    /**
     * Set the event date.
     * 
     * @param dateTime the event date
     * @throws PropertyValidationException exception thrown if the specified event date is invalid
     */
    public void setEventDate(DateTimeWithTimeZone dateTime) throws PropertyValidationException;

    /**
     * Get the event date.
     *
     * @return the event date
     */
    public DateTimeWithTimeZone getEventDate();

    /**
     * Return the event date extracted from the event Id.  This allows child classes to instead use this value to set the
     * event date if they construct the event date from the event Id, similar to its use in the tecpos hierarchy.
     *
     * @see #getEventId()
     * @return the event date extracted from the event Id.
     */
    public String getEventDateEventId();

    /**
     * Set the event entity name.  This may not be required for child systemEventType entities that are pre-specified and have a
     * tighter coupling between the child entity and the systemEventType entity so that the entity name is always known ahead
     * of time.  For example, EposEvents might just have a FieldLists object where as StockItemEvents might be
     * more tightly coupled to the StockItem class.
     *
     * @param eventEntityName the event entity name
     * @throws PropertyValidationException exception thrown if the specified entity name is invalid
     */
    public void setEventEntityName(String eventEntityName) throws PropertyValidationException;

    /**
     * Return the event entity name.
     *
     * @return the event entity name
     */
    public String getEventEntityName();

    /**
     * Set the event systemEventType key.
     *
     * @param eventTypeKey the event systemEventType key
     * @throws PropertyValidationException exception thrown if the specified event type key is invalid
     */
    public void setEventTypeKey(ISystemEventTypeKey eventTypeKey) throws PropertyValidationException;

    /**
     * Return the event systemEventType key.
     *
     * @return the event systemEventType key
     */
    public ISystemEventTypeKey getEventTypeKey();

    /**
     * Set the optional associated user.
     *
     * @param userKey the user
     * @throws PropertyValidationException exception thrown if the specified user is invalid
     */
    public void setUserKey(IUserKey userKey) throws PropertyValidationException;

    /**
     * Return the optional associated user.
     *
     * @return the user
     */
    public IUserKey getUserKey();

    /**
     * Set the optional associated device.
     *
     * @param deviceKey the device
     * @throws PropertyValidationException exception thrown if the specified device is invalid
     */
    public void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException;

    /**
     * Return the optional associated device.
     *
     * @return the device
     */
    public IDeviceKey getDeviceKey();


    /**
     * Set the optional associated location.
     *
     * @param locationKey the location
     * @throws PropertyValidationException exception thrown if the specified location is invalid
     */
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

    /**
     * Return the optional associated location.
     *
     * @return the location
     */
    public ILocationKey getLocationKey();

    /**
     * Set the more detailed information about the event.
     *
     * @param information the information
     * @throws PropertyValidationException exception thrown if the specified information is invalid
     */
    public void setInformation(String information) throws PropertyValidationException;

    /**
     * Return the more detailed information about the event.
     *
     * @return the information
     */
    public String getInformation();


    /**
     * Set the optional tecPos version this product is being used with
     *
     * @param applicationVersion the application version
     * @throws PropertyValidationException exception thrown if the application version is invalid
     */
    public void setApplicationVersion(String applicationVersion) throws PropertyValidationException;

    /**
     * Return the optional tecPos version this product is being used with
     *
     * @return the application version
     */
    public String getApplicationVersion();


    /**
     * Set the updated device id field.
     * This field is used for tracking whether the event has been found/updated in tecpos online. It is also forms part
     * of the unique key used for distinguishing between different events when the back office data is combined.
     *
     * @param updatedDeviceId the deviceId who updated the tecpos online database
     */
    public void setOnlineUpdatedDeviceId( String updatedDeviceId );

    /**
     * Get the updated device id field.
     * This field is used for tracking whether the event has been found/updated in tecpos online. It is also forms part
     * of the unique key used for distinguishing between different events when the back office data is combined. Note,
     * that device id of -1 is that in the local database. However in the back office this would be a different value
     * so that the uniqueness is maintained.
     *
     * @return the updated device id. Returns -1 if the null.
     */
    public String getOnlineUpdatedDeviceId();


    /**
     * Set the updated flag
     * This INTERNAL_INFORMATION flag is set when the event has been found/updated in tecpos online
     *
     * @param updated the updated flag
     */
    public void setOnlineUpdated( Boolean updated );

    /**
     * Get the updated flag
     * This INTERNAL_INFORMATION flag is set when the event has been found/updated in tecpos online
     *
     * @return the updated flag
     */
    public boolean getOnlineUpdated();

    /**
     * Extra data stored within the event that is not explicitly defined in the ISystemEvent class
     *
     * @return a map of properties to extra data
     */
    public Map<String, String> getAdditionalData();

    /**
     * Set the extra data stored within the event
     *
     * @param additionalData a map of properties to extra data
     */
    public void setAdditionalData(Map<String, String> additionalData);

}
