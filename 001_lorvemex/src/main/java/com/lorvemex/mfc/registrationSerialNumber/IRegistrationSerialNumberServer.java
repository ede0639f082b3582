package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

/**
 * Extended server to support Retail RegistrationSerialNumber
 * entity(ies) in the database.
 * 
 * 
 */
public interface IRegistrationSerialNumberServer
    extends IServer<IRegistrationSerialNumberKey, IRegistrationSerialNumber> {
  
  /**
   -----------------------------------------------------------------------<br>
   * [PUB] hasActiveSerialNumber(registrationSerialNumber)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Return true if an active serial number exists.<br>
   * @param registrationSerialNumber to load.
   * @return true if serial number is active (and exists).
   * @throws DatabaseException in case of database error
   -----------------------------------------------------------------------
   */
  boolean hasActiveSerialNumber(String registrationSerialNumber)
    throws DatabaseException;

  /**
   -----------------------------------------------------------------------<br>
   * [PUB] loadByActiveSerialNumber(registrationSerialNumber)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Load an RegistrationSerialNumber by its RegistrationSerialNumber.<br>
   * @param registrationSerialNumber to load.
   * @return loaded RegistrationSerialNumber entity, if found; otherwise null.
   * @throws DatabaseException in case of database error
   -----------------------------------------------------------------------
   */
  IRegistrationSerialNumber loadByActiveSerialNumber(String registrationSerialNumber)
    throws DatabaseException;
  
  /**
   -----------------------------------------------------------------------<br>
   * [PUB] loadActiveSerialNumberByDeviceId(deviceId)<br>
   -----------------------------------------------------------------------<br>
   * <br>
   * Load an RegistrationSerialNumber by its DeviceId.<br>
   * @param deviceId to find an active RegistrationSerialNumber for.
   * @return loaded RegistrationSerialNumber entity, if found; otherwise null.
   * @throws DatabaseException in case of database error
   -----------------------------------------------------------------------
   */
  IRegistrationSerialNumber loadActiveSerialNumberByDeviceId(String deviceId)
    throws DatabaseException;
 
}
