package com.lorvemex.mfc.device.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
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
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceServer;

/**
 * Loads the service device, based on the configured service device ID.  If this ID is empty or refers
 * to a device that does not exist, then the load fails
 */
@Inputs({})
@Outputs({
    @Output(name = "lorvemex.mfc.Device", type = IDevice.class)
})
@Outcomes({"Success", "Fail"})
public class LoadServiceDeviceAction implements IUIAction
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(LoadServiceDeviceAction.class.getName());

    /**
     * This loads the 'Service Device' with which transactions not related to a specific device can be 
     * processed
     * @return The service device
     * @throws LocalizedUIProcessException 
     * @throws DatabaseException 
     * @throws UnknownServerException 
     */
    @SuppressWarnings("resource")
	public static IDevice load()
            throws LocalizedUIProcessException, DatabaseException, UnknownServerException
    {
    	// The ID comes from configuration. A null or empty value is rejected before any data
    	// access session is opened.
    	String serviceDeviceId = PropertyRegistry.getServiceDeviceId();

    	// A missing ID is thrown as a configuration error instead of producing a device, so
    	// execute never sees it as the Fail outcome.
    	if ( StringUtils.isEmpty(serviceDeviceId) )
    		throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "INVALID_DATA", "Service device ID not defined.");
    	
    	// A data access session is held open while the device is loaded
        try (IDataAccessSession dasSession = DataAccessContext.getSession())
        {
            // get the device server
            IDeviceServer deviceSvr = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
            
            // The device is loaded with a read lock and returned from inside the try, so the
            // session closes only after the load has completed.
            return (IDevice)deviceSvr.load(new DeviceKey(serviceDeviceId), LockType.READ_LOCK);
        }
    }
        
    /**
     * This loads the 'Service Device' with which transactions not related to a specific device can be 
     * processed
     * (non-Javadoc)
     * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
     */
    public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output)
        throws UIProcessException
    {
        try
        {
        	// The static load is called through the instance, so a subclass cannot change how the
        	// device is found by overriding it.
        	IDevice data = this.load();
        	// Save the device to the output
            output.setData(DeviceDataTypes.DEVICE_DATA, data);
        }
        catch (NoSuchRecordException e)
        {
            // A missing device record is the only error that gives the Fail outcome. Every other
            // error is logged and rethrown as a localized exception.
            logger.log(1000, "Failed to load device.", e);
            return CoreUIOutcomes.FAIL_OUTCOME;
        }
        catch (UnknownServerException e)
        {
            logger.log(1000, "Failed to get server", e);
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

        // Success is returned only after the device has been stored in the output under
        // DEVICE_DATA.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }    
}
