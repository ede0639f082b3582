package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Key of a location email configuration.
 */
public interface ILocationEmailConfigurationKey
        extends IEntityKey
{
    /**
     * name for the location id
     */
    String PROPERTY_LOCATION_ID = "locationId";

    /**
     * set the location id
     * 
     * @param locationId
     *        The id of the location.
     * @throws PropertyValidationException
     *         If there is a problem setting the location id.
     */
    void setLocationId(String locationId)
            throws PropertyValidationException;

    /**
     * Retrieves the location id
     * 
     * @return the locationId
     */
    String getLocationId();
}
