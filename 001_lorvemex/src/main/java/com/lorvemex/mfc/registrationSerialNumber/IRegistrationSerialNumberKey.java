package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Representation of a key to entity of type RegistrationSerialNumber,
 * i.e. the property/properties making up the entity's key.
 * 
 */
public interface IRegistrationSerialNumberKey extends IEntityKey {

  /**
   * Alias referencing the deviceId property name.
   */
  String PROPERTY_DEVICE_ID = "deviceId";

  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] setDeviceId(deviceId)<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Set DeviceId value.<br>
   * @param deviceId the device ID value to set
   * @throws PropertyValidationException if the property has not been successfully set
   * --------------------------------------------------------------------------
   */
  void setDeviceId(String deviceId) throws PropertyValidationException;

  /**
   * --------------------------------------------------------------------------<br>
   * [PUB] getDeviceId()<br>
   * --------------------------------------------------------------------------<br>
   * <br>
   * Get DeviceId value.<br>
   * @return deviceId value
   * --------------------------------------------------------------------------
   */
  String getDeviceId();

}
