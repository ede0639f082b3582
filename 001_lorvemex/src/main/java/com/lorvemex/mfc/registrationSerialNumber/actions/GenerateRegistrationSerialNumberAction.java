package com.lorvemex.mfc.registrationSerialNumber.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Base32;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSetKey;
import com.lorvemex.mfc.clientConfigurationSet.IClientConfigurationSetKey;
import com.lorvemex.mfc.deviceType.DeviceType;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumber;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberKey;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberServer;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumber;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumberKey;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

/**
 * Action which gets and sets up a unique registration serial number
 * for a device.
 */

@Inputs({ @Input(
            name = "lorvemex.coreUI.DeviceId",
            type = String.class,
            required = true),
          @Input(
            name = GenerateRegistrationSerialNumberAction.CLIENT_CONFIGURATION_SET_KEY_DATA_NAME,
            type = ClientConfigurationSetKey.class),
          @Input(
            name = "lorvemex.mfc.DeviceTypeId",
            type = String.class,
            required = true),
          @Input(
            name = GenerateRegistrationSerialNumberAction.HOST_NAME_DATA_NAME,
            type = String.class),
          @Input(
            name = GenerateRegistrationSerialNumberAction.PORT_DATA_NAME,
            type = Integer.class),
          @Input(
            name = GenerateRegistrationSerialNumberAction.APPLICATION_ID_DATA_NAME,
            type = String.class),
          @Input(
            name = GenerateRegistrationSerialNumberAction.EXPIRY_DELAY_DAYS_DATA_NAME,
            type = Integer.class) })
@Outputs({ @Output(
             name = "lorvemex.mfc.RegistrationSerialNumber",
             type = IRegistrationSerialNumber.class) })
@Outcomes({ "Success",
            GenerateRegistrationSerialNumberAction.DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME,
            GenerateRegistrationSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME })
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class GenerateRegistrationSerialNumberAction implements IUIAction {

  private static final long serialVersionUID = 1L;

  /**
   * Name of input that holds the host name for the registration serial
   * number.
   */
  public static final String HOST_NAME_DATA_NAME = "lorvemex.mfc.HostName";

  /**
   * Data type for input that holds the host name for the registration
   * serial number.
   */
  public static final IApplicationProcessDataType HOST_NAME_DATA = new ApplicationProcessDataType(
      GenerateRegistrationSerialNumberAction.HOST_NAME_DATA_NAME,
      String.class.getName());

  /**
   * Name of input that holds the port for the registration serial
   * number.
   */
  public static final String PORT_DATA_NAME = "lorvemex.mfc.Port";

  /**
   * Data type for input that holds the port for the registration
   * serial number.
   */
  public static final IApplicationProcessDataType PORT_DATA = new ApplicationProcessDataType(
      GenerateRegistrationSerialNumberAction.PORT_DATA_NAME,
      Integer.class.getName());

  /**
   * Name of input that holds the application id for the registration
   * serial number.
   */
  public static final String APPLICATION_ID_DATA_NAME = "lorvemex.mfc.ApplicationId";

  /**
   * Data type for input that holds the application id for the
   * registration serial number.
   */
  public static final IApplicationProcessDataType APPLICATION_ID_DATA = new ApplicationProcessDataType(
      GenerateRegistrationSerialNumberAction.APPLICATION_ID_DATA_NAME,
      String.class.getName());

  /**
   * Name of input that holds the expiry delay days for the
   * registration serial number.
   */
  public static final String EXPIRY_DELAY_DAYS_DATA_NAME = "lorvemex.mfc.ExpiryDelayDays";

  /**
   * Data type for input that holds the expiry delay days for the
   * registration serial number.
   */
  public static final IApplicationProcessDataType EXPIRY_DELAY_DAYS_DATA = new ApplicationProcessDataType(
      GenerateRegistrationSerialNumberAction.EXPIRY_DELAY_DAYS_DATA_NAME,
      Integer.class.getName());

  /**
   * Name of input that holds the client configuration set key for the
   * registration serial number.
   */
  public static final String CLIENT_CONFIGURATION_SET_KEY_DATA_NAME = "lorvemex.mfc.ClientConfigurationSetKey";

  /**
   * Data type for input that holds the client configuration set key
   * for the registration serial number.
   */
  public static final IApplicationProcessDataType CLIENT_CONFIGURATION_SET_KEY_DATA = new ApplicationProcessDataType(
      GenerateRegistrationSerialNumberAction.CLIENT_CONFIGURATION_SET_KEY_DATA_NAME,
      IClientConfigurationSetKey.class.getName());

  /**
   * Outcome for when no unused serial number could be generated.
   */
  public static final String NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME = "NoAvailableSerialNumber";

  /**
   * Outcome returned when no unused serial number could be generated.
   */
  public static final IApplicationProcessOutcome NO_AVAILABLE_SERIAL_NUMBER_OUTCOME = new ApplicationProcessOutcome(
      GenerateRegistrationSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME);

  /**
   * Outcome when the device id already exists.
   */
  public static final String DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME = "DeviceIdAlreadyInUse";

  /**
   * Outcome returned when the device id already exists.
   */
  public static final IApplicationProcessOutcome DEVICE_ID_ALREADY_IN_USE_OUTCOME = new ApplicationProcessOutcome(
      GenerateRegistrationSerialNumberAction.DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME);

  boolean constantSerialNumber = false;
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
                                            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException {
    String deviceId = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.DEVICE_ID_DATA);
    String deviceType = (String) UIActionFunctions.getRequiredDataItem(inputData,
        DeviceType.DEVICE_TYPE_ID_DATA_TYPE);
    String hostName = (String) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateRegistrationSerialNumberAction.HOST_NAME_DATA);
    // When no host is supplied, the local host's address text is used. It is turned back into an
    // address by getByName before encoding.
    if (hostName == null) {
      // Default the host name to this PCs address
      try {
        InetAddress address = Inet4Address.getLocalHost();
        hostName = address.getHostAddress();
      } catch (UnknownHostException e) {
        throw new ApplicationProcessException(e, "Failed to resolve local host");
      }
    }
    Integer port = (Integer) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateRegistrationSerialNumberAction.PORT_DATA);
    if (port == null) {
      // Default the port to the standard webapp port
      port = Integer.valueOf(8080);
    }
    String applicationId = (String) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateRegistrationSerialNumberAction.APPLICATION_ID_DATA);
    if (applicationId == null) {
      // Default the application id to the service device type
      applicationId = PropertyRegistry.getServiceDeviceType();
    }
    Integer expiryDelayDays = (Integer) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateRegistrationSerialNumberAction.EXPIRY_DELAY_DAYS_DATA);
    if (expiryDelayDays == null) {
      // Default the expiry delay days to 1
      expiryDelayDays = Integer.valueOf(1);
    }
    // This input is optional, and a null key is passed straight to setClientConfigurationSetKey.
    ClientConfigurationSetKey configurationSetKey = (ClientConfigurationSetKey) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateRegistrationSerialNumberAction.CLIENT_CONFIGURATION_SET_KEY_DATA);
    try {
      IRegistrationSerialNumberServer server = this.getRegistrationSerialNumberServer();
      IRegistrationSerialNumberKey key = new RegistrationSerialNumberKey(deviceId);
      IRegistrationSerialNumber serialNumber = null;
      try {
        // An existing record is reused only while its expiry date is still in the future. An
        // expired one is dropped, so a fresh entity and a fresh serial number follow.
        serialNumber = (IRegistrationSerialNumber) server.load(key, LockType.READ_LOCK);
        if (serialNumber.getExpiryDate().before(Calendar.getInstance().getTime())) {
          serialNumber = null;
        }
      } catch (NoSuchRecordException ex) {
        // create a new registration serial number
      } catch (DatabaseException ex) {
        // Any other database failure stops the action. Only a missing record falls through to
        // creating a new entity.
        throw new ApplicationProcessException(ex,
            "Unexpected exception while attempting to setup registration serial number");
      }
      // These stay null and 0 for a new or expired record. They are compared with the new host and
      // port to decide whether a serial number is generated.
      String oldHostName = null;
      int oldPort = 0;
      if (serialNumber == null) {
        serialNumber = (IRegistrationSerialNumber) EntityFactory.getInstance().getEntityByName(
            RegistrationSerialNumber.ENTITY_QNAME);
      }
      else {
        oldHostName = serialNumber.getHostName();
        oldPort = serialNumber.getPort();
      }
      // All fields, including expiry, are refreshed even when the existing serial number is kept.
      serialNumber.setHostName(hostName);
      serialNumber.setPort(port);
      serialNumber.setApplicationId(applicationId);
      serialNumber.setDeviceId(deviceId);
      serialNumber.setDeviceType(deviceType);
      serialNumber.setClientConfigurationSetKey(configurationSetKey);
      Calendar expiryDate = Calendar.getInstance();
      // Adds one day beyond the delay, then truncates to midnight. Example: a delay of 1 at 15:30
      // on day D gives 00:00 on day D+2, so the record stays valid through all of D+1. A delay of
      // 0 gives the midnight at the end of today.
      expiryDate.add(Calendar.DAY_OF_YEAR, expiryDelayDays.intValue() + 1);
      expiryDate.set(Calendar.HOUR_OF_DAY, 0);
      expiryDate.set(Calendar.MINUTE, 0);
      expiryDate.set(Calendar.SECOND, 0);
      expiryDate.set(Calendar.MILLISECOND, 0);
      serialNumber.setExpiryDate(expiryDate.getTime());
      // Construct a new bits for the serial number if either the host address or port has changed
      if (!StringUtils.compareStrings(oldHostName,serialNumber.getHostName())
          || oldPort != serialNumber.getPort()) {
        // Only the first four bytes of this address go into the serial number, and an IPv4 address
        // has exactly four.
        InetAddress address = Inet4Address.getByName(hostName);
        // The loop checks 101 candidates, with loopCount running 0 to 100, before giving up. Each
        // pass checks the value made on the pass before.
        int loopCount = 0;
        // Math.random() * 9999.0 cast to int gives 0 to 9998, which always fits the two random
        // bytes. The same value can recur, hence the check against active numbers.
        String serialNumberValue = this.generateSerialNumber(address,
            port.intValue(),
            (int) (Math.random() * 9999.0));
        // A free candidate breaks out of this labelled block and skips the return below. Only
        // exhausting the loop reaches NoAvailableSerialNumber.
        serialNumberSearch: {
          do {
            try {
              if (!server.hasActiveSerialNumber(serialNumberValue)) {
                break serialNumberSearch;
              }
              // Add a new random bits to get a new serial number
              serialNumberValue = this.generateSerialNumber(address, port.intValue(), (int) (Math.random() * 9999.0));
            } catch (DatabaseException e) {
              // A database error aborts generation at once instead of trying another candidate.
              throw new ApplicationProcessException(e,
                  "Exception while attempting to verify serial number: " + serialNumberValue);
            }
          } while (++loopCount <= 100);
          // The entity has already been changed in memory on this path, but it is not put in the
          // output data.
          return GenerateRegistrationSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME;
        }
        // Skipped when host and port are unchanged, so a renewed record keeps its previous serial
        // number.
        serialNumber.setRegistrationSerialNumber(serialNumberValue);
      }
      // The entity is only placed in the output data; nothing in this action stores it.
      outputData.setData(RegistrationSerialNumber.ENTITY_DATA_TYPE, serialNumber);
    } catch (PropertyValidationException ex) {
      throw new ApplicationProcessException(ex,
          "Unexpected exception while attempting to setup registration serial number");
    } catch (UnknownEntityException ex) {
      throw new ApplicationProcessException(ex,
          "Unexpected exception while attempting to setup registration serial number");
    } catch (UnknownHostException ex) {
      // Raised when getByName cannot resolve the supplied host name.
      throw new ApplicationProcessException(ex, "Failed to resolve hostname: " + hostName);
    } catch (UnknownServerException ex) {
      throw new ApplicationProcessException(ex,
          "Unexpected exception while attempting to setup registration serial number");
    }
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }

  /**
   * Gets an instance of the registration serial number server.
   * 
   * @return the server to use for allocating serial numbers.
   * @throws UnknownServerException if the server cannot be determined.
   */
  protected IRegistrationSerialNumberServer getRegistrationSerialNumberServer() throws UnknownServerException {
    return (IRegistrationSerialNumberServer) EntityServerProxy.getServer(RegistrationSerialNumber.ENTITY_QNAME);
  }

  /**
   * Generates a serial number using the supplied IP address, port and
   * random unique bits.
   *
   * @param address the ip address to use for the serial number.
   * @param port the port to use for the serial number.
   * @param random the unique bits to use in the serial number.
   * @return the generated serial number.
   */
  protected String generateSerialNumber(InetAddress address, int port, int random) {
    // Layout: bytes 0-3 are the address, 4-5 the port high byte first, 6-7 the random value high
    // byte first. Only the low 16 bits of port and random are kept. Example: port 8080 = 0x1F90
    // gives 0x1F, 0x90, and random 1234 = 0x04D2 gives 0x04, 0xD2.
    byte[] serialNumberData = new byte[8];
    serialNumberData[0] = address.getAddress()[0];
    serialNumberData[1] = address.getAddress()[1];
    serialNumberData[2] = address.getAddress()[2];
    serialNumberData[3] = address.getAddress()[3];
    serialNumberData[4] = (byte) ((port & 0x0000ff00) >> 8);
    serialNumberData[5] = (byte) (port & 0x000000ff);
    serialNumberData[6] = (byte) ((random & 0x0000ff00) >> 8);
    serialNumberData[7] = (byte) (random & 0x000000ff);
    return Base32.encode(serialNumberData);
  }
}
