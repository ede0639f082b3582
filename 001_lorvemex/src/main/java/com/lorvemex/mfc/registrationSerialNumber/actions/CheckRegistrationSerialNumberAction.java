/*
 * Reports whether a registration serial number is already held by a different device whose record
 * passes an ExpiryDate filter set at the current time. execute reads the device id and serial
 * number from the input data and builds one list criteria from three filters. It queries the
 * server returned by getRegistrationSerialNumberServer. A non-empty result writes the conflicting
 * device id to the output data and ends with DeviceIdAlreadyInUse. An empty result ends with
 * Success, and any exception raised during the lookup or query is rethrown as an
 * ApplicationProcessException.
 */
package com.lorvemex.mfc.registrationSerialNumber.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.MatchTextValueFilter;
import com.lorvemex.core.listFilters.StartDateValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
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
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberKey;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberServer;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumber;

import java.util.Calendar;
import java.util.List;

/**
 * Action which checks the supplied registration serial number details
 * against the database to determine if they are already in use.
 */

@Inputs({@Input(name = "lorvemex.coreUI.DeviceId", type = String.class, required = true),
         @Input(name = CheckRegistrationSerialNumberAction.SERIAL_NUMBER_DATA_NAME, type = String.class)})
@Outputs({@Output(name = CheckRegistrationSerialNumberAction.EXISTING_DEVICE_ID_DATA_NAME, type = String.class)})
@Outcomes({"Success",
           CheckRegistrationSerialNumberAction.DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME})
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class CheckRegistrationSerialNumberAction implements IUIAction {

  private static final long serialVersionUID = 1L;

  /**
   * Name of output that holds the device id that already exists.
   */
  public static final String EXISTING_DEVICE_ID_DATA_NAME = "lorvemex.mfc.ExistingDeviceId";

  /**
   * Data type for output that holds the device id that already exists.
   */
  public static final IApplicationProcessDataType EXISTING_DEVICE_ID_DATA = new ApplicationProcessDataType(
      CheckRegistrationSerialNumberAction.EXISTING_DEVICE_ID_DATA_NAME,
      String.class.getName());

  /**
   * Name of input that holds the serial number that is checked for.
   */
  public static final String SERIAL_NUMBER_DATA_NAME = "lorvemex.mfc.SerialNumber";

  /**
   * Data type for input that holds the serial number that is checked for.
   */
  public static final IApplicationProcessDataType SERIAL_NUMBER_DATA = new ApplicationProcessDataType(
      CheckRegistrationSerialNumberAction.SERIAL_NUMBER_DATA_NAME,
      String.class.getName());

  /**
   * Outcome when the device id already exists.
   */
  public static final String DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME = "DeviceIdAlreadyInUse";

  /**
   * Outcome returned when the device id already exists.
   */
  public static final IApplicationProcessOutcome DEVICE_ID_ALREADY_IN_USE_OUTCOME = new ApplicationProcessOutcome(
      CheckRegistrationSerialNumberAction.DEVICE_ID_ALREADY_IN_USE_OUTCOME_NAME);

  /**
   * {@inheritDoc}
   */
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
                                            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException {
    // Both values are fetched with getRequiredDataItem, so the action relies on both being present
    // in inputData before any query is built.
    String deviceId = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.DEVICE_ID_DATA);
    String serialNumber = (String) UIActionFunctions.getRequiredDataItem(inputData,
        CheckRegistrationSerialNumberAction.SERIAL_NUMBER_DATA);
    try {
      IRegistrationSerialNumberServer server = this.getRegistrationSerialNumberServer();
      // This filter and the next two are added to the same criteria, so listAll returns only rows
      // that match all three conditions.
      IListFilter deviceIdFilter = new MatchTextValueFilter("DeviceId", deviceId);
      // NOT_EQUALS drops the calling device's own row, so a device re-checking the serial number
      // it already holds is not reported as a conflict.
      deviceIdFilter.setComparisonOperator(ComparisonOperators.NOT_EQUALS);
      IListFilter serialNumberFilter = new MatchTextValueFilter("RegistrationSerialNumber", serialNumber);
      // EQUALS requires an exact text match on the serial number, so only rows holding this very
      // value are found.
      serialNumberFilter.setComparisonOperator(ComparisonOperators.EQUALS);
      IListCriteria criteria = new ListCriteria();
      criteria.getFilters().add(deviceIdFilter);
      criteria.getFilters().add(serialNumberFilter);
      // Calendar.getInstance() gives the current moment in the default time zone, and that moment
      // is the boundary the ExpiryDate filter is built from.
      Calendar date = Calendar.getInstance();
      criteria.getFilters().add(new StartDateValueFilter("ExpiryDate", date.getTime()));
      // The server is fetched first because the lookup can throw UnknownServerException, and the
      // catch below wraps that failure the same way as a failed query.
      List<IKeyedListElement> registrationSerialNumberList = server.listAll(criteria);
      // Any match is enough to report a conflict; with no match control falls past the try block
      // to the Success outcome.
      if (registrationSerialNumberList.size() > 0) {
        // Only the first row in the order listAll returns is reported. If devices B and C both
        // hold the serial number and B comes first, the output is B. The device id is read from
        // the row's key, cast to IRegistrationSerialNumberKey.
        outputData.setData(CheckRegistrationSerialNumberAction.EXISTING_DEVICE_ID_DATA,
            ((IRegistrationSerialNumberKey) (registrationSerialNumberList.get(0)).getKey()).getDeviceId());
        // Returning here skips the Success return below, so a caller sees exactly one of the two
        // declared outcomes.
        return CheckRegistrationSerialNumberAction.DEVICE_ID_ALREADY_IN_USE_OUTCOME;
      }
    } catch (Exception ex) {
      // Every exception from the try block, including a failed server lookup or a bad cast, ends
      // up under this one message, with the cause kept.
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
    // The server is looked up by the entity's qualified name. The method is protected, so a
    // subclass can supply another server without changing execute.
    return (IRegistrationSerialNumberServer) EntityServerProxy.getServer(RegistrationSerialNumber.ENTITY_QNAME);
  }
}
