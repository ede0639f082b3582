package com.lorvemex.mfc.shutdown;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.messageService.actions.SendXMLSerializableMessageAction;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.systemEvent.ISystemEvent;
import com.lorvemex.mfc.systemEvent.actions.CreateSystemEventAction;

/**
 *
 * Helper used to create and broadcast the system event for unexpected shutdown.
 *
 */
public class UnexpectedShutdownBroadcastHelper {

    private static Logger logger = Logger.getLogger(UnexpectedShutdownBroadcastHelper.class);

    private UnexpectedShutdownBroadcastHelper() {
        super();
    }

    /**
     * Creates an unexpected shutdown system event and broadcasts it.
     * @param applicationId id of the application
     * @param deviceId id of the device
     */
    public static void broadcastUnexpectedShutdown(String applicationId, String deviceId) {
        try {
            //create system event
            CreateSystemEventAction<?> sysEventAction = new CreateSystemEventAction<>();

            IApplicationProcessData inputData = new ApplicationProcessData();
            IApplicationProcessData outputData = new ApplicationProcessData();
            inputData.setData(
                CreateSystemEventAction.SYSTEM_EVENT_TYPE_NAME_DATA,
                "UnexpectedShutdown");
            inputData.setData(CoreUIDataTypes.APPLICATION_ID_DATA, applicationId);
            inputData.setData(DeviceDataTypes.DEVICE_ID_DATA, deviceId);

            IApplicationProcessOutcome outcome = sysEventAction.execute(inputData, outputData);

            if (CoreUIOutcomes.SUCCESS_OUTCOME.equals(outcome)) {
                //broadcast event via connected process
                ISystemEvent sysEvent = (ISystemEvent) outputData
                    .get(CreateSystemEventAction.SYSTEM_EVENT_DATA);

                broadcastUnexpectedShutdown("ServerStatusMonitor", null, sysEvent);
            }
            else {
                logger.log(
                    1000,
                    "Could not create system event for UnexpectedShutdown");
            }

        }
        catch (ApplicationProcessException e) {
            logger.log(
                1000,
                "Could not broadcast UnexpectedShutdown event.",
                e);
        }
    }

    /**
     * Broadcast the system event to the connected process.
     * @param connectedProcessId id of the connected process to send to
     * @param connectedHostId host of the connected process, may be null
     * @param sysEvent - system event to broadcast
     * @throws ApplicationProcessException if the event could not be sent
     */
    private static void broadcastUnexpectedShutdown(
        String connectedProcessId,
        String connectedHostId,
        ISystemEvent sysEvent) throws ApplicationProcessException {

        IApplicationProcessData inputData = new ApplicationProcessData();
        IApplicationProcessData outputData = new ApplicationProcessData();

        inputData.setData(CoreUIDataTypes.OBJECT_DATA, sysEvent);
        inputData.setData(CoreUIDataTypes.CONNECTED_PROCESS_ID_DATA, connectedProcessId);
        inputData.setData(CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA, connectedHostId);
        inputData.setData(
            CoreUIDataTypes.CONNECTION_POINT_ID_DATA,
            "DeviceStatusEvents");

        IApplicationProcessOutcome outcome = sendMessage(inputData, outputData);

        if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(outcome)) {

            if (StringUtils.notEmpty(connectedHostId)) {
                //if host of connected process is provided use just process name
                inputData.remove(CoreUIDataTypes.CONNECTED_PROCESS_HOST_ID_DATA);
                outcome = sendMessage(inputData, outputData);
            }

            if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(outcome)) {
                throw new ApplicationProcessException(
                    "Unable to broadcast system event for UnexpectedShutdown");
            }
        }
    }

    private static IApplicationProcessOutcome sendMessage(
        IApplicationProcessData inputData,
        IApplicationProcessData outputData) throws ApplicationProcessException {

        SendXMLSerializableMessageAction sendMessageAction =
                new SendXMLSerializableMessageAction();

        IApplicationProcessOutcome outcome = sendMessageAction.execute(inputData, outputData);
        return outcome;

    }
}
