package com.lorvemex.mfc.systemEventType;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This interface allows the representation of potential systemEventType types within the system.  Internal event types include
 * those such as UserSignon, UserSignoff, DocumentOpened, etc, and can be used within this data set to gain a more
 * intelligent insight into the history of events within the estate for analysis purposes.
 */
public interface ISystemEventType extends IKeyedEntity<ISystemEventTypeKey>
{
    /**
     * This holds the same string as ISystemEventTypeKey.PROPERTY_EVENT_TYPE_ID and as the last
     * segment of ISystemEvent.PROPERTY_EVENT_TYPE_ID, so a type, its key and the events that point
     * to it share one property name. Change all three together. Keep the id fixed once an event
     * type exists, since events refer to their type only through the key holding it.
     */
    public static final String PROPERTY_EVENT_TYPE_ID = "eventTypeId";

    /**
     * Set the identifiable eventType type.  Since each entry within the eventType type list is a rather immutable
     * value this value can be used to identify an eventType type for the purpose of providing an enumerable type under
     * which to revive the entity.
     *
     * @param eventTypeId the event type id
     * @throws PropertyValidationException exception thrown if the specified event type id is invalid
     */
    public void setEventTypeId(String eventTypeId) throws PropertyValidationException;

    /**
     * Return the eventType type.
     *
     * @return the event type id
     */
    public String getEventTypeId();

    /**
     * Set the event name.  The event name can be provided in english, but more ideally is passed through the
     * localisation for proper internationalisation.
     *
     * @param eventName the event name
     * @throws PropertyValidationException exception thrown if the specified event name is invalid
     */
    public void setEventName(String eventName) throws PropertyValidationException;

    /**
     * Return the event name
     *
     * @return the event name
     */
    public String getEventName();

    /**
     * Set more comprehensive descriptive information of the systemEventType systemEventType.  This can be used
     * within the user interface to indicate the significance of the systemEventType event.
     *
     * @param description the description
     * @throws PropertyValidationException exception thrown if the specified description is invalid
     */
    public void setDescription(String description) throws PropertyValidationException;

    /**
     * Return the more comprehensive descriptive information of the systemEventType systemEventType.
     *
     * @return the description
     */
    public String getDescription();
}
