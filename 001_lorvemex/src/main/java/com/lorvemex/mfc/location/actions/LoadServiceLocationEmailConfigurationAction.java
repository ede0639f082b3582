/*
 * Loads the configured service device and the email configuration of the location that device
 * belongs to, and publishes both. The device is loaded under a read lock. Its location key
 * supplies the location id, which keys the email configuration load, also read-locked. Every
 * failure is mapped to an outcome rather than thrown: a missing id or server gives Fail, a missing
 * record gives NoSuchRecord, and database or process errors give Error. A calling process can
 * therefore route each case to its own step.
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
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceServer;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;
import com.lorvemex.mfc.location.ILocationEmailConfigurationServer;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationEmailConfiguration;
import com.lorvemex.mfc.location.LocationEmailConfigurationKey;

/**
 * The four outcomes listed here are exactly the ones execute can return, each tied to one of its
 * failure paths.
 */
@Inputs({})
@Outputs({
    @Output(name = "lorvemex.mfc.Device", type = IDevice.class),
    @Output(name = "lorvemex.mfc.location.LocationEmailConfiguration", type = ILocationEmailConfiguration.class)})
@Outcomes({
    "Success",
    "NoSuchRecord",
    "Error",
    "Fail" })

public class LoadServiceLocationEmailConfigurationAction implements IUIAction
{
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(LoadServiceLocationEmailConfigurationAction.class.getName());
  
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException
	{
    String serviceDeviceId = PropertyRegistry.getServiceDeviceId();
    // With no configured service device id the action stops at once with Fail, before contacting
    // any server.
    if (StringUtils.isEmpty(serviceDeviceId))
    {
      logger.log(800, "Service device ID not defined.");
      return CoreUIOutcomes.FAIL_OUTCOME;
    }

    try
		{
      IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
      IDevice device = (IDevice)deviceServer.load(new DeviceKey(serviceDeviceId), LockType.READ_LOCK);
      // The device's location key determines which location's email settings are read.
      ILocationKey locationKey = device.getLocationKey();
      
      ILocationEmailConfigurationServer emailConfigServer = (ILocationEmailConfigurationServer)EntityServerProxy.getServer(LocationEmailConfiguration.ENTITY_QNAME);
      // The email configuration has its own key type, built from the location key's id string, for
      // example a location id "L1" gives the configuration keyed by "L1".
      ILocationEmailConfiguration emailConfig = (ILocationEmailConfiguration)emailConfigServer.load(new LocationEmailConfigurationKey(locationKey.getLocationId()), LockType.READ_LOCK);
      
      // Both outputs are set only after both loads succeed, so a non-success outcome leaves
      // neither in the output data.
      outputData.setData(DeviceDataTypes.DEVICE_DATA, device);
      outputData.setData(LocationEmailConfiguration.ENTITY_DATA_TYPE, emailConfig);
		}
    catch (NoSuchRecordException e)
    {
      // A missing device or configuration is logged at the low level 300 without the exception.
      // The distinct NoSuchRecord outcome lets the process treat an absent configuration
      // separately from real errors.
      logger.log(300, "Failed to load device / location email configuration for : " + serviceDeviceId);
      return CoreUIOutcomes.NO_SUCH_RECORD_OUTCOME;
    }
    catch (UnknownServerException e)
    {
      logger.log(1000, "Failed to get server", e);
      // A server that cannot be obtained gives Fail, the same outcome as a missing service device
      // id.
      return CoreUIOutcomes.FAIL_OUTCOME;
    }
    catch (DatabaseException e)
    {
      logger.log(1000, "Database error", e);
      // Database and process errors both collapse into the Error outcome, with the cause kept only
      // in the log.
      return CoreUIOutcomes.ERROR_OUTCOME;
    }
    catch (ApplicationProcessException e)
    {
      logger.log(1000, "Database error", e);
      return CoreUIOutcomes.ERROR_OUTCOME;
    }
		// Reached only after both outputs have been stored.
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
}
