package com.lorvemex.mfc.registrationSerialNumber;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.StartDateValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * DB Server to get list of RegistrationSerialNumbers from the 
 * database and return a list of key elements containing those RegistrationSerialNumbers.
 * 
 */
public class RegistrationSerialNumberDBServer
       extends BaseDBServer<IRegistrationSerialNumberKey, IRegistrationSerialNumber>
       implements IRegistrationSerialNumberServer {

  /** Name of the listAll() method to execute. */
  public static final String LIST_ALL_METHOD = "listAll";

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] getServerQName()<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get the Qualified Name of the business class of type T the server works with.<br>
   * @return Business Class QName
   * @throws DatabaseException not thrown by this implementation
  --------------------------------------------------------------------------
  */
  @Override
  public QName getServerQName() throws DatabaseException {
  return RegistrationSerialNumber.ENTITY_QNAME;
  }

  /** Row columns name. */
  private static final List<String> ALL_COLUMNS =
      Arrays.asList(new String[] { "registrationSerialNumber",
                                   RegistrationSerialNumberKey.PROPERTY_DEVICE_ID,
                                   "deviceType",
                                   "applicationId",
                                   "hostName",
                                   "port",
                                   "expiryDate"
      });

  /**
   *-----------------------------------------------------------------------<br>
   * [PUB] listAll(listCriteria)<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Get list of RegistrationSerialNumbers from the database.<br>
   * @param listCriteria selection criteria
   * @return list of RegistrationSerialNumber key elements
   * @throws DatabaseException in case of database issue
   *-----------------------------------------------------------------------
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<IKeyedListElement> listAll(IListCriteria listCriteria) throws DatabaseException {
    // Rows carry only the ALL_COLUMNS values. Additional data, lastUpdated and the client
    // configuration set are not listed, so callers that need them must load the full entity.
    return (List<IKeyedListElement>) list(LIST_ALL_METHOD,
                                          listCriteria,
                                          ALL_COLUMNS);
  }
  
  @Override
  public boolean hasActiveSerialNumber(String registrationSerialNumber) throws DatabaseException {
    // Any number of matches, not just exactly one, counts as active.
    List<IKeyedListElement> list = listByActiveSerialNumber(registrationSerialNumber);
    
    if (list.size() == 0) {
      return false;
    } 
    return true;
    
  }
  
  @Override
  public IRegistrationSerialNumber loadByActiveSerialNumber(String registrationSerialNumber) throws DatabaseException {

    List<IKeyedListElement> list = listByActiveSerialNumber(registrationSerialNumber);

    if (list.size() == 0) {
      return null;

    } else {
      // If several active rows share the serial number, the first listed is loaded. Nothing here
      // sorts the list, so which one comes first depends on the list query.
      IKeyedListElement listElement = list.get(0);

      // The element's key is assumed to be a registration serial number key. The entity is loaded
      // with a read lock.
      return load((IRegistrationSerialNumberKey) listElement.getKey(), LockType.READ_LOCK);
    }
  }

  /** Lists entries with the given serial number whose expiry date is not yet reached or unset. */
  private List<IKeyedListElement> listByActiveSerialNumber(String registrationSerialNumber) throws DatabaseException {
    IListCriteria listCriteria = new ListCriteria();
    listCriteria.getFilters().add(new TextValueFilter("RegistrationSerialNumber",
                                                      registrationSerialNumber));
    // The cut-off is the time of this call. setOrNull keeps rows whose expiry date is unset.
    Calendar date = Calendar.getInstance();
    
    StartDateValueFilter startDate = new StartDateValueFilter("ExpiryDate",
                                                              date.getTime());
    startDate.setOrNull(true);
    listCriteria.getFilters().add(startDate);

    return listAll(listCriteria);

  }

  
  @Override
  public IRegistrationSerialNumber loadActiveSerialNumberByDeviceId(String deviceId) throws DatabaseException {
    List<IKeyedListElement> list = listActiveSerialNumberByDeviceId(deviceId);
    // This returns null when the device has no unexpired or open-ended record.
    if (list.size() == 0) {
      return null;

    } else {
      // Only the first matching row is loaded; any others are ignored.
      IKeyedListElement listElement = list.get(0);

      return load((IRegistrationSerialNumberKey) listElement.getKey(), LockType.READ_LOCK);
    }
  }
  
  /** Lists entries for the given device whose expiry date is not yet reached or unset. */
  private List<IKeyedListElement> listActiveSerialNumberByDeviceId(String deviceId) throws DatabaseException {
    IListCriteria listCriteria = new ListCriteria();
    listCriteria.getFilters().add(new TextValueFilter("DeviceId",
                                                      deviceId));
    // As in the serial number lookup, the current time is the cut-off, and a null expiry still
    // counts as active.
    Calendar date = Calendar.getInstance();
    
    StartDateValueFilter startDate = new StartDateValueFilter("ExpiryDate",
                                                              date.getTime());
    startDate.setOrNull(true);
    listCriteria.getFilters().add(startDate);

    return listAll(listCriteria);
  }
  
}
