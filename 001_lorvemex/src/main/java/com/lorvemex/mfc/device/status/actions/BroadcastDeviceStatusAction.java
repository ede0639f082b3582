/*
 * Sends a device status event through the message service. execute reads the device, application,
 * version and connection inputs, and takes the device and application ids from VersionsHelper when
 * they are absent. It then passes everything to broadcastMessage, which builds version info
 * through CreateDeviceVersionAction and fills in or creates the status. broadcastMessage then gets
 * a new event from CreateDeviceStatusEventAction, attaches the status and hands the event to
 * broadcastDeviceStatus. That method sends the event and, if a host was named and the send fails,
 * tries again without the host. Failures are logged rather than returned, so execute reports
 * success once broadcastMessage returns.
 */
package com.lorvemex.mfc.device.status.actions;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.queues.QueueException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.VersionsHelper;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessContext;
import com.lorvemex.messageService.actions.SendXMLSerializableMessageAction;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.status.DeviceStatus;
import com.lorvemex.mfc.device.status.IDeviceStatus;
import com.lorvemex.mfc.device.status.event.IDeviceStatusEvent;
import com.lorvemex.mfc.device.version.IDeviceVersion;
import com.lorvemex.mfc.systemEvent.ISystemEvent;

import java.util.Calendar;

/**
 * Action to send a device status event.
 * 
 * The device and application ids default to the values from the versions helper.
 * 
 * The 'inUse' flag defaults to the DefaultDeviceInUse input (true if not given)
 * unless a device status object is passed in the call.
 */
@Inputs(value = { 
		@Input(name="lorvemex.coreUI.DeviceId", type=String.class),
		@Input(name="lorvemex.coreUI.ApplicationId", type=String.class),
		@Input(name="lorvemex.coreUI.ApplicationVersion", type=String.class),
		@Input(name="lorvemex.coreUI.PrimaryVersionOnly", type=Boolean.class),
		@Input(name="lorvemex.mfc.SystemEventTypeName", type=String.class, required=true),
		@Input(name="lorvemex.coreUI.ConnectedProcessId", type=String.class, required=true),
		@Input(name="lorvemex.coreUI.ConnectedProcessHostId", type=String.class),
		@Input(name="lorvemex.mfc.DeviceStatus", type=IDeviceStatus.class),
		@Input(name="lorvemex.mfc.DefaultDeviceInUse", type=Boolean.class),

})
@Outputs({})
@Outcomes({"Success"})
public class BroadcastDeviceStatusAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	public static final String SYSTEM_EVENT_TYPE_NAME = "lorvemex.mfc.SystemEventTypeName";
    // Pairs the input name with its value class so UIActionFunctions can read the event type. The
    // same type is set on the input passed to CreateDeviceStatusEventAction, which reads the event
    // type by this name.
    public static final IApplicationProcessDataType SYSTEM_EVENT_TYPE_NAME_DATA = new ApplicationProcessDataType(SYSTEM_EVENT_TYPE_NAME, String.class);

	public static final String SYSTEM_EVENT_DATA_NAME = "lorvemex.mfc.SystemEvent";
    // Key under which CreateDeviceStatusEventAction leaves the new event in its output data.
    // broadcastMessage reads the event back with it, so this name must match that action's
    // declared output.
    public static final IApplicationProcessDataType SYSTEM_EVENT_DATA = new ApplicationProcessDataType(SYSTEM_EVENT_DATA_NAME, ISystemEvent.class);
    
	public static final String DEFAULT_DEVICE_IN_USE_DATA_NAME = "lorvemex.mfc.DefaultDeviceInUse";
    public static final IApplicationProcessDataType DEFAULT_DEVICE_IN_USE_DATA = new ApplicationProcessDataType(DEFAULT_DEVICE_IN_USE_DATA_NAME, Boolean.class);

    private static final Logger logger = Logger.getLogger(BroadcastDeviceStatusAction.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException 
    {
    	// Get the device and application ids. Use the manifest values if a specific value isn't provided.
    	String deviceId = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.DEVICE_ID_DATA, VersionsHelper.getDeviceId());
    	String applicationId = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.APPLICATION_ID_DATA, VersionsHelper.getApplicationId());
    	// No default here: a missing version is passed on as null, and getVersionInfo tests it
    	// with StringUtils.isEmpty to choose its branch.
    	String primaryVersion = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.APPLICATION_VERSION_DATA);
    	// Defaults to false, so the full VersionsHelper list is reported unless the caller asks
    	// for the primary version alone. The flag only matters when a version is also given.
    	boolean primaryVersionOnly = (boolean) UIActionFunctions.getOptionalDataItem(inputData, CreateDeviceVersionAction.PRIMARY_VERSION_ONLY_DATA, false);
    	
    	// getRequiredDataItem is used for the event type and connected process id, matching their
    	// required inputs. The other items fall back to null or to the default passed in.
    	String eventType = (String) UIActionFunctions.getRequiredDataItem(inputData, SYSTEM_EVENT_TYPE_NAME_DATA);
    	String connectedProcessId = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.CONNECTED_PROCESS_ID_DATA);
    	String connectedHostId = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA);
    	// When a status object is supplied, its inUse flag is kept and defaultDeviceInUse is
    	// ignored. Its other fields are overwritten in broadcastMessage.
    	IDeviceStatus status = (IDeviceStatus) UIActionFunctions.getOptionalDataItem(inputData, DeviceStatus.ENTITY_DATA_TYPE);
    	boolean defaultDeviceInUse = (boolean) UIActionFunctions.getOptionalDataItem(inputData, DEFAULT_DEVICE_IN_USE_DATA, true);

    	broadcastMessage(eventType, applicationId, deviceId, primaryVersion, connectedProcessId, connectedHostId, primaryVersionOnly, status, defaultDeviceInUse);
    	return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
    
	// Shorter form with no host and no status. broadcastMessage therefore always creates a new
	// status whose inUse flag is defaultDeviceInUse, and the message is sent without host routing.
	public void broadcastMessage(String eventType, String applicationId, String deviceId, String primaryVersion, String connectedProcessId, 
											boolean primaryVersionOnly, boolean defaultDeviceInUse)
	{
		broadcastMessage(eventType, applicationId, deviceId, primaryVersion, connectedProcessId, null, primaryVersionOnly, null, defaultDeviceInUse);
	}

	/**
	 * Creates the device status event and broadcasts the message to the MFC.
	 * 
	 * If no status is given, a new one is created with the default 'inUse' flag.
	 * 
	 * Validation and process exceptions are caught and logged.
	 */
	public void broadcastMessage(String eventType, String applicationId, String deviceId, String primaryVersion, String connectedProcessId, String connectedHostId, 
	                             boolean primaryVersionOnly, IDeviceStatus status, boolean defaultDeviceInUse)
	{
		// Only PropertyValidationException and ApplicationProcessException are caught below. The
		// caller receives no result, so a failed broadcast shows only in the log.
		try
		{
			CreateDeviceVersionAction createVersionAction = new CreateDeviceVersionAction();
			IDeviceVersion versionInfo = createVersionAction.getVersionInfo(applicationId, deviceId, primaryVersion, primaryVersionOnly);
			if (status == null)
			{
				status = new DeviceStatus();
				status.setInUse(defaultDeviceInUse);
			}
			// Device id, calendar date, version info and last communication time are set on every
			// call. These replace any values already in a supplied status, and the supplied object
			// itself is changed.
			status.setDeviceId(deviceId);
			status.setCalendarDate(LocalDate.getInstance());
			status.setVersionInformation(versionInfo);
			status.setLastCommunication(Calendar.getInstance().getTime());
			// Fresh data holders for the event-creation call. Only the device id, application id
			// and event type are set, and the device id is keyed by DeviceDataTypes rather than
			// CoreUIDataTypes.
			IApplicationProcessData inputData = new ApplicationProcessData();
			IApplicationProcessData outputData = new ApplicationProcessData();
			inputData.setData(DeviceDataTypes.DEVICE_ID_DATA, deviceId);
			inputData.setData(CoreUIDataTypes.APPLICATION_ID_DATA, applicationId);
			inputData.setData(SYSTEM_EVENT_TYPE_NAME_DATA, eventType);
			IApplicationProcessOutcome eventCreationOutcome = this.createDeviceStatusEvent(inputData, outputData);
			// Any outcome other than SUCCESS_OUTCOME skips the send, so the event is read from
			// outputData only after a successful creation.
			if (CoreUIOutcomes.SUCCESS_OUTCOME.equals(eventCreationOutcome))
			{
				IDeviceStatusEvent deviceStatusEvent = (IDeviceStatusEvent) outputData.get(SYSTEM_EVENT_DATA);
				deviceStatusEvent.setDeviceStatus(status);
				
				// Ensure there is a UI Process Context.
				if (!UIProcessContext.hasContext())
				{
					// A context is created only when none exists, so an existing context is not
					// replaced.
					UIProcessContext.makeContext(null, null);
				}
				broadcastDeviceStatus(connectedProcessId, connectedHostId, deviceStatusEvent);
			} 
			else
			{
				logger.log(1000, "Unable to create device status event. "
						+ "Device status will not be broadcast to the Estate Manager.");
			}
			logger.log(600, "Device status broadcast to the Estate Manager successfully");
		}
		catch (PropertyValidationException e)
		{
			logger.log(1000, "Unable to create device status information. "
					+ "Device status will not be broadcast to the Estate Manager.", e);
		}
		catch (ApplicationProcessException e)
		{
			logger.log(1000, "Unable to create device status information. "
					+ "Device status will not be broadcast to the Estate Manager.", e);
		}		
	}
	
	
	private IApplicationProcessOutcome createDeviceStatusEvent(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException
	{
		CreateDeviceStatusEventAction<IDeviceStatusEvent> createDeviceStatusAction = new CreateDeviceStatusEventAction<IDeviceStatusEvent>();
		return createDeviceStatusAction.execute(inputData, outputData);	
	}
	
	// Sends the event to the fixed connection point DeviceStatusEvents for the given process,
	// optionally on the given host. Example: a host is set and the first send returns null after
	// an exception. The host item is removed from the same inputData and the send is repeated
	// once, and if that also fails the failure is logged at level 300.
	private void broadcastDeviceStatus(String connectedProcessId, String connectedHostId, IDeviceStatusEvent deviceStatusEvent) throws ApplicationProcessException
	{
		IApplicationProcessData inputData = new ApplicationProcessData();
		IApplicationProcessData outputData = new ApplicationProcessData();
		inputData.setData(CoreUIDataTypes.OBJECT_DATA, deviceStatusEvent);
		inputData.setData(CoreUIDataTypes.CONNECTED_PROCESS_ID_DATA, connectedProcessId);
		inputData.setData(CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA, connectedHostId);
		inputData.setData(CoreUIDataTypes.CONNECTION_POINT_ID_DATA, "DeviceStatusEvents");
		IApplicationProcessOutcome sendMessageOutcome = sendMessage(inputData, outputData);
		// A null outcome from sendMessage, which follows a caught exception, counts as a failure
		// here just like a non-success outcome.
		if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(sendMessageOutcome))
		{
			if (StringUtils.notEmpty(connectedHostId))
			{
				// The message failed to send to the host specified. Retry without the host.
				inputData.remove(CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA);
				sendMessageOutcome = sendMessage(inputData, outputData);
			}
			if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(sendMessageOutcome)) 
			{
				logger.log(300, "Unable to broadcast device status event to the Estate Manager.");
			}
		}
	}

	// Keeps send exceptions from reaching broadcastDeviceStatus by logging them and returning
	// null, which the caller treats as failure. Such a failure can be logged twice: here, and
	// again in broadcastDeviceStatus if the retry also fails or no retry is made.
	private IApplicationProcessOutcome sendMessage(IApplicationProcessData inputData, IApplicationProcessData outputData)
	{
		SendXMLSerializableMessageAction sendMessageAction = new SendXMLSerializableMessageAction();
		try
		{
			return sendMessageAction.execute(inputData, outputData);
		}
		catch (ApplicationProcessException e)
		{
			logSendException(e);
			return null;
		}
	}

	// Logs at level 300, unless the exception's direct cause is a QueueException with error code
	// NoSuchConnectionLink, which raises the level to 1000. Only the immediate cause is checked,
	// not deeper causes.
	private void logSendException(Exception e)
	{
		int level = 300;
		String message = "Unable to broadcast device status to the Estate Manager.";
		Throwable cause = e.getCause();
		if (cause instanceof QueueException)
		{
			QueueException qe = (QueueException) cause;
			if ("NoSuchConnectionLink".equals(qe.getErrorCode()))
			{
				level = 1000;
			}
		}
		logger.log(level, message, e);
	}
}
