/*
 * Turns a device id from the process input into a loaded device. execute reads the id,
 * validateDevice loads the matching device under a read lock, and the result is stored as the
 * device output. A missing record gives the InvalidDeviceId outcome with a null device output. A
 * found record gives Success and also stores the id in the view's clientID cookie, while server
 * lookup and database errors become UIProcessExceptions.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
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
import com.lorvemex.coreUI.actions.UIBuiltInAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

@Inputs({
   @Input(name = "lorvemex.mfc.DeviceId", type=String.class, required=true),
})
@Outputs({
   @Output(name = "lorvemex.mfc.Device", type=IDevice.class),
})
@Outcomes({"Success", "lorvemex.deviceRegistration.InvalidDeviceId"})
public class DeviceRegistrationAction extends UIBuiltInAction
{
	private static final long serialVersionUID = 1L;

	// This name matches the string in the Outcomes annotation; OUTCOME_INVALID_DEVICE_ID wraps it
	// both for returning and for getActionOutcomes.
	public static final String OUTCOME_INVALID_DEVICE_ID_NAME = "lorvemex.deviceRegistration.InvalidDeviceId";
	
	public static final IApplicationProcessOutcome OUTCOME_INVALID_DEVICE_ID = new ApplicationProcessOutcome(OUTCOME_INVALID_DEVICE_ID_NAME);
	
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(DeviceRegistrationAction.class.getName());
	
	public IApplicationProcessOutcome execute(final IApplicationProcessData inputData, final IApplicationProcessData outputData) throws ApplicationProcessException
	{
		// Both data holders are required, and a null in either ends in a NullPointerException with
		// a message.
		if((inputData!=null)&&(outputData!=null))
		{
			String deviceID = (String)inputData.getData(DeviceDataTypes.DEVICE_ID_DATA);
			
			IDevice device = this.validateDevice(deviceID);
			// The output is written even when device is null, so the invalid-id branch still sets
			// the device entry, to null.
			outputData.setData(DeviceDataTypes.DEVICE_DATA, device);
			
			return (device == null) ? OUTCOME_INVALID_DEVICE_ID : CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		else
		{
			throw new NullPointerException("Input and output data cannot be null.");
		}
	}

	@Override
	protected IApplicationProcessOutcome[] getActionOutcomes()
	{
		return new IApplicationProcessOutcome[]{CoreUIOutcomes.SUCCESS_OUTCOME, OUTCOME_INVALID_DEVICE_ID};
	}

	@Override
	protected IApplicationProcessDataType[] getInputTypes()
	{
		return new IApplicationProcessDataType[]{DeviceDataTypes.DEVICE_ID_DATA};
	}

	@Override
	protected IApplicationProcessDataType[] getOutputTypes()
	{
		return new IApplicationProcessDataType[]{DeviceDataTypes.DEVICE_DATA};
	}

	private IDevice validateDevice(final String deviceId) throws UIProcessException
	{
		IDataAccessSession session = null;
		boolean newSession = false;
		try
		{
			// An already open session is borrowed and left open. Only a session opened here is
			// flagged through newSession and closed in the finally block.
			if(DataAccessContext.isSessionOpen())
			{
				session = DataAccessContext.getCurrentSession();
			}
			else
			{
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
			IDevice device = (IDevice)deviceServer.load(new DeviceKey(deviceId), LockType.READ_LOCK);
			// The cookie is set only after load returns, so an unknown id never updates clientID.
			getProcess().getView().setCookieValue("clientID", deviceId);
			return device;
		}
		catch(NoSuchRecordException e)
		{
			// An unknown id is an expected case and is mapped to null rather than to an error.
			return null;
		}
		catch(UnknownServerException e)
		{
			throw new UIProcessException(e, "CouldNotMakeServer", "Error creating device server.");
		}
		catch(DatabaseException e)
		{
			throw new UIProcessException(e, "DatabaseError", "Error loading device.");
		}
		finally
		{
			try
			{
				// Closing errors are swallowed, so they never replace the returned device or an
				// exception already being thrown.
				if(newSession)
				{
					session.close();
				}
			}
			catch(Exception e)
			{
				// failures while closing the session are ignored
			}
		}
	}
}
