/*
 * Key for a device type, made of the single deviceTypeId string, which IDeviceType also exposes.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDeviceTypeKey extends IEntityKey {
    
    public static final String PROPERTY_DEVICE_TYPE_ID = "deviceTypeId";
    
    public void setDeviceTypeId(String deviceTypeId) throws PropertyValidationException;

    public String getDeviceTypeId();

}
