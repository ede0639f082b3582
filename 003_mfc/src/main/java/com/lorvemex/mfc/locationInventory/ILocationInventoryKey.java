package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.mfc.location.ILocationKey;

/**
 * This key holds only the parent location key, so inventory records are identified by their
 * location alone.
 */
public interface ILocationInventoryKey extends IEntityKey
{
    /**
     * This string must match the name of get/setLocationKey.
     */
    public static final String PROPERTY_LOCATION_KEY = "locationKey";

    /**
     * Sets the key to the parent location key.
     * 
     * @param pLocationKey the parent location key.
     */
    void setLocationKey(ILocationKey pLocationKey);

    /**
     * Gets the parent location key.
     * 
     * @return the parent location key.
     */
    ILocationKey getLocationKey();
}
