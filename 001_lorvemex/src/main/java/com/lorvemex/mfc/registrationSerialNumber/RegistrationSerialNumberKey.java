package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Representation of a RegistrationSerialNumber key.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationSerialNumberKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "registrationSerialNumberKey", namespace = "http://www.lorvemex.com/retail")
public class RegistrationSerialNumberKey extends BaseEntityKey implements IRegistrationSerialNumberKey {

  private static final long serialVersionUID = 1L;

  /** the entity's name */
  public static final String ENTITY_NAME = "registrationSerialNumberKey";

  /** The QualifiedName for this entity. */
  public static final QName ENTITY_QNAME =
      new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  /** The data type name for use in applications and methods */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.RegistrationSerialNumberKey";

  /** Device Id as key */
  @XmlTransient
  private String deviceId = null;

  /** Default constructor */
  public RegistrationSerialNumberKey() {
    super();
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] RegistrationSerialNumberKey(deviceId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Constructor with the device ID.<br>
   * @param deviceId
   --------------------------------------------------------------------------
   */
  public RegistrationSerialNumberKey(String deviceId) {
    super();
    // The value is assigned directly, so the length limit declared on setDeviceId is not applied
    // and markDirty is not called.
    this.deviceId = deviceId;
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getKeyedEntityQName()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get entity business class QName
   * @return qualified name
   *-----------------------------------------------------------------------
   */
  public QName getKeyedEntityQName() {
    // This returns the entity's QName, not the key's own, which comes from getEntityQName. Server
    // lookups depend on the two not being swapped.
    return RegistrationSerialNumber.ENTITY_QNAME;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] setDeviceId(deviceId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set DeviceId value.<br>
   * @param deviceId value to set
   --------------------------------------------------------------------------
   */
  @Key
  @ValidateString(minLength = 0,
                  maxLength = RegistrationSerialNumber.MAX_DEVICE_ID_LENGTH)
  public void setDeviceId(String deviceId) throws PropertyValidationException {

    // With minLength 0, an empty device id is accepted. Only lengths over 40 fall outside the
    // declared range.
    this.deviceId = deviceId;
    // The key is flagged as changed only after the new value is stored. The constructor never does
    // this.
    markDirty();
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getDeviceId()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get DeviceId value.<br>
   * @return DeviceId value
   *-----------------------------------------------------------------------
   */
  public String getDeviceId() {
    // Unlike the entity's getter, this returns null when unset, not "".
    return this.deviceId;
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] getComponents()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Returns a (name, value) pair for each component of the key.<br>
   * @return name-value pairs of key components
   -----------------------------------------------------------------------
   */
  public String[][] getComponents() {
    // There is a single component, named deviceId, and its value may be null. It must agree with
    // the @Key property on the entity.
    String[][] components = { { PROPERTY_DEVICE_ID, this.deviceId }
                            };

    return components;

  }

  /**
   -----------------------------------------------------------------------<br>
   * [PKG] getPrimaryId()<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Get the primary ID of the key for use in importing and exporting data.<br>
   * @return the primary ID of the key
   -----------------------------------------------------------------------
   */
  protected String getPrimaryId() {
    // The deviceId field is left out of the key's XML, so on import and export the device id
    // travels only as this primary id.
    return getDeviceId();
  }

  /**
   -----------------------------------------------------------------------<br>
   * [PKG] setPrimaryId(primaryId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Set the Primary ID value in the key from the imported entity.<br>
   * @param primaryId the primary ID of the entity's key
   * @throws PropertyValidationException if the property has not been successfully set
   -----------------------------------------------------------------------
   */
  protected void setPrimaryId(String primaryId)
    throws PropertyValidationException {
    // This goes through setDeviceId, so imported ids get the declared length check and mark the
    // key dirty.
    setDeviceId(primaryId);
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
  public QName getEntityQName() {
    return ENTITY_QNAME;
  }
}
