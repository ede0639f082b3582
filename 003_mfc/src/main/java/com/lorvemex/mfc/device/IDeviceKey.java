/*
 * Key for a device, holding only the device id. It extends IDescriptiveKey as well as IEntityKey.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.entities.IDescriptiveKey;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDeviceKey extends IEntityKey, IDescriptiveKey {

    public static final String PROPERTY_DEVICE_ID = "deviceId";

    public void setDeviceId(String deviceId) throws PropertyValidationException;

    public String getDeviceId();
}
