package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.IDescriptiveKey;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Defines the set of characteristics associated with the location key.
 */
public interface ILocationKey
        extends IEntityKey, IDescriptiveKey
{
    /**
     * Property Name for {@link #getLocationId() LocationId} filter property.
     */
    String PROPERTY_LOCATION_ID = "locationId";

    /**
     * Set the id of the location.
     * 
     * @param locationId
     *        The id of the location.
     * @throws PropertyValidationException
     *         If there is a problem setting the location id.
     */
    void setLocationId(String locationId)
            throws PropertyValidationException;

    /**
     * Get the id of the location.
     * 
     * @return The id of the location.
     */
    String getLocationId();
}
