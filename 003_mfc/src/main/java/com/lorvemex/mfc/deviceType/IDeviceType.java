/*
 * Contract for a device type entity keyed by IDeviceTypeKey, with an id, a description and a data
 * broadcaster flag. The id and description setters declare PropertyValidationException, but
 * setIsDataBroadcaster declares none.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDeviceType extends IKeyedEntity<IDeviceTypeKey> {

    public static final String PROPERTY_DEVICE_TYPE_ID = "deviceTypeId";
    public static final String PROPERTY_DESCRIPTION = "description";

    public void setDeviceTypeId(String deviceTypeId) throws PropertyValidationException;

    public String getDeviceTypeId();

    public void setDescription(String description) throws PropertyValidationException;

    public String getDescription();
    
    public boolean getIsDataBroadcaster();
    
    public void setIsDataBroadcaster(boolean isDataBroadcaster);

}
