package com.lorvemex.mfc.systemEventType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The key of an ISystemEventType instance.
 */
public interface ISystemEventTypeKey extends IEntityKey
{
    // properties
    public static final String PROPERTY_EVENT_TYPE_ID = "eventTypeId";

    /**
     * Set the identifiable systemEventType type id.  Since each entry within the systemEventType type list is a rather immutable
     * value this value can be used to identify an systemEventType type for the purpose of providing an enumerable type under
     * which to revive the entity.
     *
     * @param eventTypeId the systemEventType type id
     * @throws PropertyValidationException exception thrown if the specified systemEventType type id is invalid
     */
    public void setEventTypeId(String eventTypeId) throws PropertyValidationException;

    /**
     * Return the systemEventType type id.
     *
     * @return the systemEventType type id
     */
    public String getEventTypeId();
}
