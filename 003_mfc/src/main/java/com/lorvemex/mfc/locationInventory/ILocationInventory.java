package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.mfc.location.ILocationKey;

/**
 * Inventory settings for one location, keyed by ILocationInventoryKey (which wraps the parent
 * location key) and timestamped through ITimestampedEntity.
 */
public interface ILocationInventory extends IKeyedEntity<ILocationInventoryKey>, ITimestampedEntity
{
    /**
     * Dotted path through the nested location key to its locationId. It must stay in step with
     * getLocationKey and the key's own property names.
     */
    public static final String PROPERTY_LOCATION_ID = "locationKey.locationId";
    /**
     * These property names must match the boolean accessor names below, so renaming an accessor
     * means changing these strings too.
     */
    public static final String PROPERTY_ALLOW_DISPATCH_FROM_THIS_LOCATION = "allowDispatchFromThisLocation";
    public static final String PROPERTY_ALLOW_AS_PURCHASE_ORDER_DESTINATION = "allowAsPurchaseOrderDestination";

    /**
     * Sets the key to the parent location key.
     * 
     * @param pLocationKey the parent location key
     */
    void setLocationKey(ILocationKey pLocationKey);

    /**
     * Gets the parent location key.
     * 
     * @return the parent location key.
     */
    ILocationKey getLocationKey();

    /**
     * Sets value to indicate if dispatch from this location is allowed.
     * 
     * @param pAllowDispatchFromThisLocation the new allows dispatch value.
     */
    void setAllowDispatchFromThisLocation(boolean pAllowDispatchFromThisLocation);

    /**
     * Gets the value to indicate if dispatch from this location is allowed.
     * 
     * @return the allows dispatch flag.
     */
    boolean getAllowDispatchFromThisLocation();

    /**
     * Sets value to indicate if this location is allowed to be a purchase order destination.
     * 
     * @param pAllowAsPurchaseOrderDestination the purchase order destination policy.
     */
    void setAllowAsPurchaseOrderDestination(boolean pAllowAsPurchaseOrderDestination);

    /**
     * Gets value to indicate if this location is allowed to be a purchase order destination.
     * 
     * @return the purchase order destination policy.
     */
    boolean getAllowAsPurchaseOrderDestination();
}
