package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSetKey;

import java.util.Date;
import java.util.Map;

/**
 * Representation of a Registration Serial Number.
 * 
 */
public interface IRegistrationSerialNumber extends IKeyedEntity<IRegistrationSerialNumberKey>,
                                                   ITimestampedEntity {

  /** DeviceId String property name */
  String PROPERTY_DEVICE_ID = "deviceId";

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setRegistrationSerialNumber(registrationSerialNumber)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set RegistrationSerialNumber value.<br>
   * @param registrationSerialNumber value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setRegistrationSerialNumber(String registrationSerialNumber) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getRegistrationSerialNumber()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get RegistrationSerialNumber value.<br>
   * @return RegistrationSerialNumber value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  String getRegistrationSerialNumber();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setDeviceId(deviceId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set DeviceId value.<br>
   * @param deviceId value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setDeviceId(String deviceId) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getDeviceId()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get DeviceId value.<br>
   * @return DeviceId value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  String getDeviceId();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setDeviceType(deviceType)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set DeviceType value.<br>
   * @param deviceType value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setDeviceType(String deviceType) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getDeviceType()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get DeviceType value.<br>
   * @return DeviceType value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  String getDeviceType();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setApplicationId(applicationId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set ApplicationId value.<br>
   * @param applicationId value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setApplicationId(String applicationId) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getApplicationId()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ApplicationId value.<br>
   * @return ApplicationId value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  String getApplicationId();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setHostName(hostName)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set HostName value.<br>
   * @param hostName value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setHostName(String hostName) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getHostName()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get HostName value.<br>
   * @return HostName value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  String getHostName();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setPort(port)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set Port value.<br>
   * @param port value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setPort(int port) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getPort()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get Port value.<br>
   * @return Port value, or 0 if undefined
   *-----------------------------------------------------------------------
   */
  int getPort();

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setExpiryDate(expiryDate)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set ExpiryDate value.<br>
   * @param expiryDate value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setExpiryDate(Date expiryDate) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getExpiryDate()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ExpiryDate value.<br>
   * @return ExpiryDate value, or null if undefined
   *-----------------------------------------------------------------------
   */
  Date getExpiryDate();

  
  
  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setAdditionalData(additionalData)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set AdditionalData value.<br>
   * @param additionalData value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setAdditionalData(Map<String, String> additionalData) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getAdditionalData()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get AdditionalData value.<br>
   * @return AdditionalData value, or null if undefined
   *-----------------------------------------------------------------------
   */
  Map<String, String> getAdditionalData();
  
  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getAdditionalDataMapEntryArray()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get the AdditionalData value as a list of IMapEntry values so that it can
   * be converted to a list of data.<br>
   * @return AdditionalData list of IMapEntry values.
   *-----------------------------------------------------------------------
   */
  Object[] getAdditionalDataMapEntryArray();
  
  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setClientConfigurationSetKey(clientConfigurationSetKey)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set ClientConfigurationSetKey value.<br>
   * @param clientConfigurationSetKey value to set
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  void setClientConfigurationSetKey(ClientConfigurationSetKey clientConfigurationSetKey) throws PropertyValidationException;

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getClientConfigurationSetKey()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ClientConfigurationSetKey value.<br>
   * @return ClientConfigurationSetKey value, or null if undefined
   *-----------------------------------------------------------------------
   */
  ClientConfigurationSetKey getClientConfigurationSetKey();
 
}
