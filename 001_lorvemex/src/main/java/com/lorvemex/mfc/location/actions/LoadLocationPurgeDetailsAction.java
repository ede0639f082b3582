/*
 * Finds the location that the configured service device belongs to and publishes that location's
 * purge settings. The service device id comes from the property registry. The device is loaded
 * under a read lock, its location key is used to load the location, and the location's purge
 * details are published in three forms: whole, as a collection of per-entity purge ages, and as a
 * collection of per-function purge ages. A missing id, device or location gives the Fail outcome.
 * Record, server, database and process errors are logged and rethrown as localized UI exceptions
 * keyed into ErrorMessages. A data access session spans the loads and is closed in finally.
 */
package com.lorvemex.mfc.location.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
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
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceServer;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationServer;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.purge.IPurgeAgeDetails;
import com.lorvemex.mfc.location.purge.IPurgeDetails;
import com.lorvemex.mfc.location.purge.IPurgeFunctionAgeDetails;

import java.util.Collection;

/**
 * Takes no inputs. The output names use the class constants below, so the annotation and the
 * setData calls share the same strings.
 */
@Inputs({})
@Outputs(
{
    @Output(name = LoadLocationPurgeDetailsAction.PURGE_AGE_DETAILS_DATA_NAME, type = Collection.class),
    @Output(name = LoadLocationPurgeDetailsAction.PURGE_FUNCTION_AGE_DETAILS_DATA_NAME, type = Collection.class),
    @Output(name = LoadLocationPurgeDetailsAction.PURGE_DETAILS_DATA_NAME, type = IPurgeDetails.class)
})
@Outcomes({
    "Success",
    "Fail"
})
public class LoadLocationPurgeDetailsAction implements IUIAction
{
  private static final long serialVersionUID = 1L;
  // One logger shared by every instance; level 800 is used for configuration or lookup gaps and
  // level 1000 for caught exceptions.
  private static Logger logger = Logger.getLogger(LoadLocationPurgeDetailsAction.class.getName());

  public static final String PURGE_AGE_DETAILS_DATA_NAME = "lorvemex.mfc.PurgeAgeDetails";
  // Each name constant is paired with a data type descriptor built from it. The descriptor's class
  // name (Collection or IPurgeDetails) matches the type declared in @Output.
  public static final IApplicationProcessDataType PURGE_AGE_DETAILS_DATA =
      new ApplicationProcessDataType(PURGE_AGE_DETAILS_DATA_NAME, Collection.class.getName());

  public static final String PURGE_FUNCTION_AGE_DETAILS_DATA_NAME = "lorvemex.mfc.PurgeFunctionAgeDetails";
  public static final IApplicationProcessDataType PURGE_FUNCTION_AGE_DETAILS_DATA =
      new ApplicationProcessDataType(PURGE_FUNCTION_AGE_DETAILS_DATA_NAME, Collection.class.getName());

  public static final String PURGE_DETAILS_DATA_NAME = "lorvemex.mfc.PurgeDetails";
  public static final IApplicationProcessDataType PURGE_DETAILS_DATA =
      new ApplicationProcessDataType(PURGE_DETAILS_DATA_NAME, IPurgeDetails.class.getName());

  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
      throws UIProcessException
  {
    String serviceDeviceId = PropertyRegistry.getServiceDeviceId();
    // This check sits outside the try, so returning Fail here opens no session and never runs the
    // finally block.
    if (StringUtils.isEmpty(serviceDeviceId))
    {
      logger.log(800, "Service device ID not defined.");
      return CoreUIOutcomes.FAIL_OUTCOME;
    }
    IDataAccessSession session = null;
    try
    {
      // Opened before any load. From here on, every return or throw passes through finally, which
      // closes the session.
      session = DataAccessContext.openSession();

      IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
      IDevice device = (IDevice)deviceServer.load(new DeviceKey(serviceDeviceId), LockType.READ_LOCK);
      // A missing device is treated as a Fail outcome rather than an exception.
      if (device == null)
      {
        logger.log(800, "Could not find service device: " + serviceDeviceId);
        return CoreUIOutcomes.FAIL_OUTCOME;
      }
      // The device's location key links the two loads: the location is found only through the
      // device, never directly.
      ILocationKey locationKey = device.getLocationKey();

      ILocationServer locationServer = (ILocationServer)EntityServerProxy.getServer(Location.ENTITY_QNAME);
      ILocation location = (ILocation)locationServer.load(locationKey, LockType.READ_LOCK);
      // A missing location is likewise a Fail outcome; none of the three outputs has been set at
      // this point.
      if (location == null)
      {
        logger.log(800, "Could not find location: " + locationKey.toString());
        return CoreUIOutcomes.FAIL_OUTCOME;
      }

      IPurgeDetails purgeDetails = location.getPurgeDetails();
      // Only the values of the entity and function purge-age lookups are published, without their
      // keys, so the display gets plain collections.
      Collection<IPurgeAgeDetails> purgeAgeDetails = purgeDetails.getEntityPurgeAges().values();
      Collection<IPurgeFunctionAgeDetails> purgeFunctionAgeDetails = purgeDetails.getFunctionPurgeAges().values();

      // All three outputs are set together, only after both loads succeed, so a Fail or an
      // exception never leaves partial purge data.
      outputData.setData(PURGE_DETAILS_DATA, purgeDetails);
      outputData.setData(PURGE_AGE_DETAILS_DATA, purgeAgeDetails);
      outputData.setData(PURGE_FUNCTION_AGE_DETAILS_DATA, purgeFunctionAgeDetails);
    }
    catch (NoSuchRecordException e)
    {
      // Whichever load raised it, a missing record is reported with the FAILED_TO_LOAD message
      // key, the same key used for database errors.
      logger.log(1000, "Failed to load device: " + serviceDeviceId, e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD", e);
    }
    catch (UnknownServerException e)
    {
      logger.log(1000, "Failed to get server ", e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "UNKNOWN_SERVER", e);
    }
    catch (DatabaseException e)
    {
      logger.log(1000, "Database error ", e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD", e);
    }
    catch (ApplicationProcessException e)
    {
      logger.log(1000, "Database error ", e);
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_PROCESS_EVENT", e);
    }
    finally
    {
      try
      {
        // A close failure is only logged. The exception is swallowed, so it cannot replace the
        // outcome or the exception already leaving the try.
        session.close();
      }
      catch (Exception e)
      {
        logger.log(1000, "Failed to close data access session.", e);
      }
    }

    // Reached only after every output has been stored.
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
