/*
 * Builds device status events on top of CreateSystemEventAction by overriding two of its hooks:
 * one creates the event entity, the other sets its event type. BroadcastDeviceStatusAction runs
 * this action with the device id, application id and event type name in the input data, and reads
 * the new event from its output.
 */
package com.lorvemex.mfc.device.status.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.status.event.DeviceStatusEvent;
import com.lorvemex.mfc.device.status.event.IDeviceStatusEvent;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.systemEvent.ISystemEvent;
import com.lorvemex.mfc.systemEvent.actions.CreateSystemEventAction;
import com.lorvemex.mfc.systemEventType.SystemEventTypeKey;

@Inputs(value = {
		@Input(name="lorvemex.mfc.SystemEventTypeName", type=String.class, required=false),
		@Input(name="lorvemex.mfc.SystemEventInformation", type=String.class, required=false),
		@Input(name="lorvemex.mfc.Location", type=ILocation.class),
		@Input(name="lorvemex.mfc.Device", type=IDevice.class),
		@Input(name="lorvemex.mfc.DeviceId", type=String.class),
		@Input(name="lorvemex.coreUI.ApplicationId", type=String.class, required=true),
        @Input(name="lorvemex.coreUI.User", type=ISignedOnUser.class)})

@Outputs(@Output(name="lorvemex.mfc.SystemEvent", type=ISystemEvent.class))
@Outcomes("Success")
public class CreateDeviceStatusEventAction <E extends IDeviceStatusEvent> extends CreateSystemEventAction<E>
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(CreateDeviceStatusEventAction.class.getName());

	@Override
	protected E createSystemEvent() throws UnknownEntityException
	{
		// The entity factory looks the event up by DeviceStatusEvent.ENTITY_QNAME. The cast to E
		// is unchecked, so a mismatch between the factory's entity and E only fails later, where
		// the event is used as E.
		@SuppressWarnings("unchecked")
		E systemEvent = (E) EntityFactory.getInstance().getEntityByName(DeviceStatusEvent.ENTITY_QNAME);
		return systemEvent;
	}

	@Override
	protected void addExtraDetails(E systemEvent, IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException, PropertyValidationException
	{
		String eventType = null;
		// The type name is optional. When it is missing or null, eventType stays null and the key
		// is still built from null, so setEventTypeKey is called on every event.
		if (inputData.containsNotNullData("lorvemex.mfc.SystemEventTypeName"))
		{
			eventType = (String) inputData.getData("lorvemex.mfc.SystemEventTypeName");
		}
		systemEvent.setEventTypeKey(new SystemEventTypeKey(eventType));
	}

}
