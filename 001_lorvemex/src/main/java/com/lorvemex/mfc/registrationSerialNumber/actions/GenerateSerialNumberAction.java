package com.lorvemex.mfc.registrationSerialNumber.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Base32;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.clientConfigurationSet.IClientConfigurationSetKey;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberServer;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumber;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Action which generates a serial number using the host and port
 * information provided.
 */

@Inputs({ @Input(
            name = GenerateSerialNumberAction.HOST_NAME_DATA_NAME,
            type = String.class),
          @Input(
            name = GenerateSerialNumberAction.PORT_DATA_NAME,
            type = Integer.class) })
@Outputs({ @Output(
             name = GenerateSerialNumberAction.SERIAL_NUMBER_DATA_NAME,
             type = String.class) })
@Outcomes({ "Success",
            GenerateSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME })
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class GenerateSerialNumberAction implements IUIAction {

  private static final long serialVersionUID = 1L;

  /**
   * Name of input that holds the host name for the serial number.
   */
  public static final String HOST_NAME_DATA_NAME = "lorvemex.mfc.HostName";

  /**
   * Data type for input that holds the host name for the serial
   * number.
   */
  public static final IApplicationProcessDataType HOST_NAME_DATA = new ApplicationProcessDataType(
      GenerateSerialNumberAction.HOST_NAME_DATA_NAME,
      String.class.getName());

  /**
   * Name of input that holds the port for the serial number.
   */
  public static final String PORT_DATA_NAME = "lorvemex.mfc.Port";

  /**
   * Data type for input that holds the port for the serial number.
   */
  public static final IApplicationProcessDataType PORT_DATA = new ApplicationProcessDataType(
      GenerateSerialNumberAction.PORT_DATA_NAME,
      Integer.class.getName());

  /**
   * Name of output that holds the generated serial number.
   */
  public static final String SERIAL_NUMBER_DATA_NAME = "lorvemex.mfc.SerialNumber";

  /**
   * Data type for output that holds the generated serial number.
   */
  public static final IApplicationProcessDataType SERIAL_NUMBER_DATA = new ApplicationProcessDataType(
      GenerateSerialNumberAction.SERIAL_NUMBER_DATA_NAME,
      String.class.getName());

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
      GenerateSerialNumberAction.CLIENT_CONFIGURATION_SET_KEY_DATA_NAME,
      IClientConfigurationSetKey.class.getName());

  /**
   * Outcome for when no unused serial number could be generated.
   */
  public static final String NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME = "NoAvailableSerialNumber";

  /**
   * Outcome returned when no unused serial number could be generated.
   */
  public static final IApplicationProcessOutcome NO_AVAILABLE_SERIAL_NUMBER_OUTCOME = new ApplicationProcessOutcome(
      GenerateSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME_NAME);

  /**
   * {@inheritDoc}
   */
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
                                            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException {
    String hostName = (String) UIActionFunctions.getOptionalDataItem(inputData,
        GenerateSerialNumberAction.HOST_NAME_DATA);
    // When no host is supplied, the local host's address text is used, so the serial number
    // carries this machine's address.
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
        GenerateSerialNumberAction.PORT_DATA);
    if (port == null) {
      // Default the port to the standard webapp port
      port = Integer.valueOf(8080);
    }
    // Every failure inside is rethrown wrapped under one generic message. This includes an
    // unresolvable host name and the ApplicationProcessException thrown from the loop.
    try {
      IRegistrationSerialNumberServer server = this.getRegistrationSerialNumberServer();
      // Only the first four bytes of this address are encoded, and an IPv4 address has exactly
      // four.
      InetAddress address = Inet4Address.getByName(hostName);
      // The loop checks 101 candidates, with loopCount running 0 to 100, before returning
      // NoAvailableSerialNumber.
      int loopCount = 0;
      // The random part is 0 to 9998, so it always fits the two bytes given to it. The same value
      // can recur, hence the check against active numbers.
      String serialNumberValue = generateSerialNumber(address, port.intValue(), (int) (Math.random() * 9999.0));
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
        return GenerateSerialNumberAction.NO_AVAILABLE_SERIAL_NUMBER_OUTCOME;
      }
      // Only the string is output; this action creates no record for it.
      outputData.setData(GenerateSerialNumberAction.SERIAL_NUMBER_DATA, serialNumberValue);
    } catch (Exception ex) {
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
    // byte first. Example: port 443 = 0x01BB gives 0x01, 0xBB, and random 9998 = 0x270E gives
    // 0x27, 0x0E. A port of 70000 = 0x11170 keeps only 0x1170.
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
