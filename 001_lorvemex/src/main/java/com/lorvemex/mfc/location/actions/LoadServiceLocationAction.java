/*
 * Loads the configured service device and the location it points to, and publishes both objects
 * for later steps. The device id comes from the property registry, and the device is loaded under
 * a read lock. The device's location key then loads the location, also read-locked. A missing
 * configured id or a missing record gives the Fail outcome, while server, database and process
 * errors are rethrown as localized UI exceptions. No data access session is opened here; the
 * entity servers are called directly.
 */
package com.lorvemex.mfc.location.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceServer;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationServer;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationDataTypes;

/**
 * Takes no inputs and declares a device output and a location output, which execute sets together.
 */
@Inputs({})
@Outputs({
    @Output(name = "lorvemex.mfc.Device", type = IDevice.class),
    @Output(name = "lorvemex.mfc.Location", type = ILocation.class)
})
@Outcomes({
    "Success",
    "Fail"
})
public class LoadServiceLocationAction implements IUIAction
{
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(LoadServiceLocationAction.class.getName());

  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
      throws UIProcessException
  {
    String serviceDeviceId = PropertyRegistry.getServiceDeviceId();
    // With no configured service device id there is nothing to load, so the action fails before
    // contacting any server.
    if (StringUtils.isEmpty(serviceDeviceId))
    {
      logger.log(800, "Service device ID not defined.");
      return CoreUIOutcomes.FAIL_OUTCOME;
    }
    try
    {
      IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
      IDevice device = (IDevice)deviceServer.load(new DeviceKey(serviceDeviceId), LockType.READ_LOCK);
      // The location is reached only through the device, so its location key decides which
      // location is published.
      ILocationKey locationKey = device.getLocationKey();

      ILocationServer locationServer = (ILocationServer)EntityServerProxy.getServer(Location.ENTITY_QNAME);
      ILocation location = (ILocation)locationServer.load(locationKey, LockType.READ_LOCK);

      // Both outputs are written only after both loads have returned, so a later step never sees a
      // device without its location.
      outputData.setData(DeviceDataTypes.DEVICE_DATA, device);
      outputData.setData(LocationDataTypes.LOCATION_DATA, location);
    }
    catch (NoSuchRecordException e)
    {
      // A missing device or location becomes the Fail outcome instead of an exception, so the
      // process can route on it.
      logger.log(1000, "Failed to load device / location for : " + serviceDeviceId, e);
      return CoreUIOutcomes.FAIL_OUTCOME;
    }
    catch (UnknownServerException e)
    {
      logger.log(1000, "Failed to get server", e);
      // Server lookup, database and process errors are not recoverable here and are rethrown with
      // ErrorMessages keys for a localized message.
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "UNKNOWN_SERVER", e);
    }
    catch (DatabaseException e)
    {
      logger.log(1000, "Database error", e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD", e);
    }
    catch (ApplicationProcessException e)
    {
      logger.log(1000, "Database error", e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_PROCESS_EVENT", e);
    }

    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
