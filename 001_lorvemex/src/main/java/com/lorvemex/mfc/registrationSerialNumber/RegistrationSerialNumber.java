package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSetKey;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Representation of a RegistrationSerialNumber.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationSerialNumber",
         namespace = "http://www.lorvemex.com/retail",
         propOrder = {
    "registrationSerialNumber",
    "deviceId",
    "deviceType",
    "applicationId",
    "hostName",
    "port",
    "expiryDate",
    "additionalData",
    "lastUpdated",
    "clientConfigurationSetKey"
  })
@XmlRootElement(name = "registrationSerialNumber", namespace = "http://www.lorvemex.com/retail")
public class RegistrationSerialNumber implements IRegistrationSerialNumber,
                                                   ITimestampedEntity {

  private static final Logger logger =
      Logger.getLogger(RegistrationSerialNumber.class);

  private static final long serialVersionUID = 1L;

  /** the entity's name */
  public static final String ENTITY_NAME = "registrationSerialNumber";

  /** The QualifiedName for this entity. */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
                                                     "retail");

  /** The data type name for use in applications and methods */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.RegistrationSerialNumber";

  /** The data type for use in applications and methods */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
      new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
                                     IRegistrationSerialNumber.class.getName());

  /** Maximum number of characters for registration serial number */
  public static final int MAX_REGISTRATION_SERIAL_NUMBER_LENGTH = 50;
  
  /** Maximum number of characters for a device identifier */
  public static final int MAX_DEVICE_ID_LENGTH = 40;
  
  /** Maximum number of characters for a device type */
  public static final int MAX_DEVICE_TYPE_LENGTH = 20;
  
  /** Maximum number of characters for an application identifier */
  public static final int MAX_APPLICATION_ID_LENGTH = 20;
  
  /** Maximum number of characters for a host address */
  public static final int MAX_HOST_NAME_LENGTH = 255;

  /** Registration Serial Number */
  private String registrationSerialNumber = null;

  /** Device Id as key  */
  private String deviceId = null;

  /** Device Type */
  private String deviceType = null;

  /** Application Id */
  private String applicationId = null;

  /** Host Name */
  private String hostName = null;

  /** Port */
  private Integer port = null;

  /** Expiry Date */
  private Date expiryDate = null;

  /** Additional data list */
  private Map<String, String> additionalData = new HashMap<String, String>();

  /** Last updated */
  private Date lastUpdated = null;

  // The key is written as element clientConfigurationSetId, not under the field name. Renaming it
  // changes the XML that existing data is read from.
  @XmlElement(name = "clientConfigurationSetId")
  private ClientConfigurationSetKey clientConfigurationSetKey = null;
  
  // The id is left out of XML, so it does not survive a marshal round trip. It is also not part of
  // the key, which is built from deviceId only.
  @XmlTransient
  private String id = null;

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
  @ValidateString(maxLength = MAX_REGISTRATION_SERIAL_NUMBER_LENGTH)
  public void setRegistrationSerialNumber(String registrationSerialNumber) throws PropertyValidationException {

    // The 50-character limit is only declared by @ValidateString on this setter. The body stores
    // the value as given, including null.
    this.registrationSerialNumber = registrationSerialNumber;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getRegistrationSerialNumber()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get RegistrationSerialNumber value.<br>
   * @return RegistrationSerialNumber value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  public String getRegistrationSerialNumber() {
    // Unset reads as "", so callers cannot tell an unset serial number from an empty one.
    return this.registrationSerialNumber == null ? "" : this.registrationSerialNumber;
  }
 
  
  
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
  @Key
  @ValidateString(maxLength = MAX_DEVICE_ID_LENGTH)
  public void setDeviceId(String deviceId) throws PropertyValidationException {

    // The device id is the entity key (@Key, and getKey builds from it). Changing it changes which
    // record the key refers to. Its 40-character limit matches the key class.
    this.deviceId = deviceId;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getDeviceId()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get DeviceId value.<br>
   * @return DeviceId value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  public String getDeviceId() {
    // This returns "" when unset. getKey uses the raw field instead, so an unset device id gives a
    // key holding null.
    return this.deviceId == null ? "" : this.deviceId;
  }
  
  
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
  @ValidateString(maxLength = MAX_DEVICE_TYPE_LENGTH)
  public void setDeviceType(String deviceType) throws PropertyValidationException {

    this.deviceType = deviceType;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getDeviceType()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get DeviceType value.<br>
   * @return DeviceType value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  public String getDeviceType() {
    return this.deviceType == null ? "" : this.deviceType;
  }
  
  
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
  @ValidateString(maxLength = MAX_APPLICATION_ID_LENGTH)
  public void setApplicationId(String applicationId) throws PropertyValidationException {

    this.applicationId = applicationId;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getApplicationId()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ApplicationId value.<br>
   * @return ApplicationId value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  public String getApplicationId() {
    return this.applicationId == null ? "" : this.applicationId;
  }
  
  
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
  @ValidateString(maxLength = MAX_HOST_NAME_LENGTH)
  public void setHostName(String hostName) throws PropertyValidationException {

    this.hostName = hostName;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getHostName()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get HostName value.<br>
   * @return HostName value, or "" if undefined
   *-----------------------------------------------------------------------
   */
  public String getHostName() {
    return this.hostName == null ? "" : this.hostName;
  }
  
  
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
  public void setPort(int port) throws PropertyValidationException {

    // The int is boxed into the Integer field, so once any value is set the port is never null
    // again. Setting 0 reads the same as unset through getPort.
    this.port = port;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getPort()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get Port value.<br>
   * @return Port value, or 0 if undefined
   *-----------------------------------------------------------------------
   */
  public int getPort() {
    // Unset reads as 0, which also fits a port explicitly set to 0.
    return this.port == null ? 0 : this.port.intValue();
  }
    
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
  public void setExpiryDate(Date expiryDate) throws PropertyValidationException {
    // The Date is stored by reference, so later changes to the caller's Date object change the
    // expiry. The server's active lookups compare this value with the current time and also accept
    // an unset expiry.
    this.expiryDate = expiryDate;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getExpiryDate()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ExpiryDate value.<br>
   * @return ExpiryDate value, or null if undefined
   *-----------------------------------------------------------------------
   */
  public Date getExpiryDate() {
    return this.expiryDate;
  }
  
  
  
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
  public void setAdditionalData(Map<String, String> additionalData) throws PropertyValidationException {
    // The caller's map is kept as is, not copied, so later changes to it show through here. Null
    // is stored as well.
    this.additionalData = additionalData;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getAdditionalData()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get AdditionalData value.<br>
   * @return AdditionalData value, or null if undefined
   *-----------------------------------------------------------------------
   */
  public Map<String, String> getAdditionalData() {
    // This returns the held map itself, so edits change the entity. It starts as an empty HashMap
    // and is null only if it was set to null.
    return this.additionalData;
  }
  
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
  public Object[] getAdditionalDataMapEntryArray() {
    // The array is sized from the map before iterating. Entries follow the held map's iteration
    // order, which for the default HashMap is not insertion order.
    MapEntry[] mapEntryArray = new MapEntry[this.additionalData.size()];
    int i = 0;
    for (Map.Entry<String, String> entry : this.additionalData.entrySet()) {
      mapEntryArray[i++] = new MapEntry(entry);
    }
    // The declared return type is Object[], but the runtime array is MapEntry[]. Storing a
    // non-MapEntry element into it throws ArrayStoreException.
    return mapEntryArray;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setLastUpdated(lastUpdated)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set the date of last update.<br>
   *
   * @param lastUpdated the date of last update
   * @throws PropertyValidationException if the property has not been successfully set
   --------------------------------------------------------------------------
   */
  @Override
  public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
    // lastUpdated is in the XML propOrder, so the value set here is marshalled with the entity.
    this.lastUpdated = lastUpdated;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getLastUpdated()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get the date of last update.<br>
   * @return Last Updated date
   *-----------------------------------------------------------------------
   */
  public Date getLastUpdated() {
    return this.lastUpdated;
  }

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
  public void setClientConfigurationSetKey(ClientConfigurationSetKey clientConfigurationSetKey) throws PropertyValidationException {
    this.clientConfigurationSetKey = clientConfigurationSetKey;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getClientConfigurationSetKey()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get ClientConfigurationSetKey value.<br>
   * @return ClientConfigurationSetKey value, or null if undefined
   *-----------------------------------------------------------------------
   */
  public ClientConfigurationSetKey getClientConfigurationSetKey() {
    return this.clientConfigurationSetKey;
  }
  
  
  
  
  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getKey()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Return a new key object from the Entity's key values.<br>
   * @return Entity's key
   -----------------------------------------------------------------------
   */
  public IRegistrationSerialNumberKey getKey() {
    // Each call builds a new key object from the raw field. With no device id set, the key holds
    // null rather than "".
    return new RegistrationSerialNumberKey(this.deviceId);
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PKG] setKeyProperties(key)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set the primary key fields on the entity that match the
   * corresponding ones on the key.
   * @param key The Entity's key
   -----------------------------------------------------------------------
   */
  public void setKeyProperties(IRegistrationSerialNumberKey key) {
    // Only the device id is copied, and the key must not be null. The value is assigned directly,
    // without going through setDeviceId.
    this.deviceId = key.getDeviceId();
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getId()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Get the id value.<br>
   * @return id value
   -----------------------------------------------------------------------
   */
  public String getId() {
    // This id is separate from the key and is not written to XML.
    return this.id;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setId(id)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set the RegistrationSerialNumber Id value.<br>
   * @param id value to set
   -----------------------------------------------------------------------
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getEntityDataType()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Return the data type for this entity for use in methods.<br>
   * @return the data type for use in methods
   -----------------------------------------------------------------------
   */
  public IApplicationProcessDataType getEntityDataType() {
    // This returns the shared static data type, not a per-instance copy.
    return ENTITY_DATA_TYPE;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getEntityQName()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Return the qualified name for this entity.<br>
   * @return the qualified name
   -----------------------------------------------------------------------
   */
  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
