/*
 * Builds a system event entity from the process inputs and writes it to the output data. execute
 * resolves the device id, the application id and the optional user and location, and has
 * createSystemEvent make the entity through the entity factory. It then fills the date, source,
 * topic, keys, version and a sequence number fetched by getNextSequenceNumber, and copies the
 * optional event type, information and online-update values. Subclasses pick the concrete event
 * type through the generic parameter and can override createSystemEvent and addExtraDetails;
 * addExtraDetails runs after the standard fields are set and before the event is logged and
 * output. Entity, validation and server-lookup failures are rethrown as UIProcessException.
 */
package com.lorvemex.mfc.systemEvent.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.dates.DateTimeWithTimeZone;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.sequenceNumber.ISequenceNumber;
import com.lorvemex.core.sequenceNumber.ISequenceNumberKey;
import com.lorvemex.core.sequenceNumber.ISequenceNumberServer;
import com.lorvemex.core.sequenceNumber.SequenceNumber;
import com.lorvemex.core.sequenceNumber.SequenceNumberKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.VersionsHelper;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationDataTypes;
import com.lorvemex.mfc.systemEvent.ISystemEvent;
import com.lorvemex.mfc.systemEvent.SystemEvent;
import com.lorvemex.mfc.systemEventType.SystemEventTypeKey;
import com.lorvemex.mfc.user.UserKey;

/**
 * Only ApplicationId is declared required, but execute also throws unless either Device or
 * DeviceId holds a non-null value.
 */
@Inputs({
        @Input(
                name = "lorvemex.mfc.SystemEventTypeName",
                type = String.class,
                required = false
        ),
        @Input(
                name = "lorvemex.mfc.SystemEventInformation",
                type = String.class,
                required = false
        ),
        @Input(
                name = "lorvemex.mfc.Location",
                type = ILocation.class
        ),
        @Input(
                name = "lorvemex.mfc.Device",
                type = IDevice.class
        ),
        @Input(
                name = "lorvemex.mfc.DeviceId",
                type = String.class
        ),
        @Input(
                name = "lorvemex.coreUI.ApplicationId",
                type = String.class,
                required = true
        ),
        @Input(
                name = "lorvemex.coreUI.User",
                type = ISignedOnUser.class
        )
})
@Outputs(
        @Output(
                name = "lorvemex.mfc.SystemEvent",
                type = ISystemEvent.class
        )
)
@Outcomes("Success")
public class CreateSystemEventAction<E extends ISystemEvent> implements IUIAction {

    private static final long serialVersionUID = 1L;
    private static Logger log = Logger.getLogger(CreateSystemEventAction.class);

    // Every event is given this topic, and the topic is part of the sequence-number key, so within
    // this action that key varies only by device and application.
    public static final String TRANSACTIONS_TOPIC = "Transactions";

    ////////////////////////////////////////////////////////////////////////////////
    //System Event Data
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Raw data variables for system event.
     */
    public static final String SYSTEM_EVENT_DATA_NAME = "lorvemex.mfc.SystemEvent";
    public static final IApplicationProcessDataType SYSTEM_EVENT_DATA =
            new ApplicationProcessDataType(SYSTEM_EVENT_DATA_NAME,
                                           ISystemEvent.class.getName());

    /**
     * Data type for the name of the System Event Type.
     */
    public static final String SYSTEM_EVENT_TYPE_NAME =
            "lorvemex.mfc.SystemEventTypeName";
    public static final IApplicationProcessDataType SYSTEM_EVENT_TYPE_NAME_DATA =
            new ApplicationProcessDataType(
                    SYSTEM_EVENT_TYPE_NAME,
                    String.class.getName()
            );

    /**
     * Data type for additional information.
     */
    public static final String SYSTEM_EVENT_INFORMATION_DATA_NAME =
            "lorvemex.mfc.SystemEventInformation";
    public static final IApplicationProcessDataType SYSTEM_EVENT_INFORMATION_DATA =
            new ApplicationProcessDataType(
                    SYSTEM_EVENT_INFORMATION_DATA_NAME,
                    String.class.getName()
            );

    // Optional input that execute copies unchanged onto the event as its online-updated device id.
    public static final String SYSTEM_EVENT_ONLINE_UPDATED_DEVICE_ID_DATA_NAME =
            "lorvemex.mfc.OnlineUpdatedDeviceId";
    public static final IApplicationProcessDataType SYSTEM_EVENT_ONLINE_UPDATED_DEVICE_ID_DATA =
            new ApplicationProcessDataType(
                    SYSTEM_EVENT_ONLINE_UPDATED_DEVICE_ID_DATA_NAME,
                    String.class.getName()
            );

    // Optional Boolean flag, which execute likewise copies straight onto the event.
    public static final String SYSTEM_EVENT_ONLINE_UPDATED_DATA_NAME =
            "lorvemex.mfc.OnlineUpdated";
    public static final IApplicationProcessDataType SYSTEM_EVENT_ONLINE_UPDATED_DATA =
            new ApplicationProcessDataType(
                    SYSTEM_EVENT_ONLINE_UPDATED_DATA_NAME,
                    Boolean.class.getName()
            );

    ///////////////////////////////////////////////////////////////////////////
    // IAction Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
                                              IApplicationProcessData outputData)
            throws UIProcessException, ApplicationProcessException {
        //Obtain inputs
        String deviceId = null;
        // The Device entity takes priority, and the plain DeviceId string is used only when no
        // non-null Device is present. With neither, execution throws before any entity is created.
        if (inputData.containsNotNullData(DeviceDataTypes.DEVICE_DATA)) {
            deviceId = ((IDevice) inputData.getData(DeviceDataTypes.DEVICE_DATA)).getDeviceId();
        } else if (inputData.containsNotNullData(DeviceDataTypes.DEVICE_ID_DATA)) {
            deviceId = (String) inputData.getData(DeviceDataTypes.DEVICE_ID_DATA);
        } else {
            throw new UIProcessException("MissingData", "The Device is required as an input, variable name:'" + DeviceDataTypes.DEVICE_DATA.getName());
        }

        String sourceApplication = (String) UIActionFunctions.getRequiredDataItem(inputData,
                                                                CoreUIDataTypes.APPLICATION_ID_DATA
        );

        ISignedOnUser user = (ISignedOnUser) UIActionFunctions.getOptionalDataItem(inputData,
                                                                 SignedOnUser.ENTITY_DATA_TYPE
        );

        ILocation location = (ILocation) UIActionFunctions.getOptionalDataItem(inputData,
                                                             LocationDataTypes.LOCATION_DATA
        );

        // The entity and sequence-number work sits inside this try so that entity, validation and
        // unknown-server exceptions reach the caller as UIProcessException.
        try {
            //Create system event
            E systemEvent = createSystemEvent();

            // The event date is taken at the moment of creation, not from any input.
            systemEvent.setEventDate(DateTimeWithTimeZone.getInstance());
            systemEvent.setSourceApplication(sourceApplication);
            systemEvent.setSource(deviceId);
            systemEvent.setTopic(TRANSACTIONS_TOPIC);
            systemEvent.setDeviceKey(new DeviceKey(deviceId));
            systemEvent.setApplicationVersion(VersionsHelper.getPrimaryVersionString());
            // The sequence key is read back through the getters, so source, application and topic
            // must be set before this call. For example, device "D1", application "APP1" and the
            // Transactions topic together form one key.
            systemEvent.setSequenceNumber(
                    getNextSequenceNumber(systemEvent.getSource(),
                                          systemEvent.getSourceApplication(),
                                          systemEvent.getTopic()
                    )
            );

            // The user key is built from the user id and is set only when a signed-on user was
            // supplied.
            if (user != null) {
                systemEvent.setUserKey(new UserKey(user.getUserId()));
            }

            // The location's key is cast to ILocationKey and is set only when a location was
            // supplied.
            if (location != null) {
                systemEvent.setLocationKey((ILocationKey) location.getKey());
            }

            String systemEventTypeName = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                                      SYSTEM_EVENT_TYPE_NAME_DATA
            );

            // An empty or absent type name leaves the event type key unset.
            if (StringUtils.notEmpty(systemEventTypeName)) {
                systemEvent.setEventTypeKey(new SystemEventTypeKey(systemEventTypeName));
            }

            String information = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                              SYSTEM_EVENT_INFORMATION_DATA
            );

            /*
             * Cut down the length of information if it's over 200 characters.
             */
            if (StringUtils.notEmpty(information)) {
                // Text over 200 characters is cut to its first 198 characters plus "..", giving
                // exactly 200, so 250 characters become 198 + 2 = 200. Text of exactly 200
                // characters is kept whole, and empty information is never set.
                if (information.length() > 200) {
                    information = information.substring(0, 198) + "..";
                }
                systemEvent.setInformation(information);
            }


            String onlineUpdatedDeviceId = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                                      SYSTEM_EVENT_ONLINE_UPDATED_DEVICE_ID_DATA
            );
            systemEvent.setOnlineUpdatedDeviceId(onlineUpdatedDeviceId);

            Boolean onlineUpdated = (Boolean) UIActionFunctions.getOptionalDataItem(inputData,
                                                                      SYSTEM_EVENT_ONLINE_UPDATED_DATA
            );
            // Set even when the input is absent, so the event takes whatever value the optional
            // lookup returns.
            systemEvent.setOnlineUpdated(onlineUpdated);

            // The hook runs after every standard field is filled, so overrides can read or replace
            // those fields. It runs before logging and output, so its changes are included in
            // both.
            addExtraDetails(systemEvent,
                            inputData,
                            outputData
            );

            // The logged sequence number has already been assigned above.
            log.log(300,
                    "Created System Event: " + systemEvent.getEventTypeKey() + ", Device: "
                            + systemEvent.getDeviceKey()
                            + ", Seq #: "
                            + systemEvent.getSequenceNumber()
            );

            //Output the system event entity.
            outputData.setData(SYSTEM_EVENT_DATA,
                               systemEvent
            );
        } catch (UnknownEntityException | PropertyValidationException | UnknownServerException e) {
            throw new UIProcessException(e);
        }

        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

    /**
     * Creates a System Event
     *
     * @return The created ISystemEvent
     * @throws UnknownEntityException Thrown if we can't create a System Event
     */
    @SuppressWarnings("unchecked")
    protected E createSystemEvent() throws UnknownEntityException {
        // Asks the entity factory for the entity registered under SystemEvent.QNAME and casts it
        // unchecked to E. A subclass can override this method to supply a different entity.
        E systemEvent =
                (E) EntityFactory.getInstance()
                        .getEntityByName(SystemEvent.QNAME);

        return systemEvent;
    }

    private long getNextSequenceNumber(String source,
                                       String sourceApplication,
                                       String topic) throws UnknownServerException, UIProcessException {

        // Looks up the sequence-number server by entity name. If no server is known,
        // UnknownServerException propagates to execute.
        ISequenceNumberServer server =
                (ISequenceNumberServer)
                        EntityServerProxy
                                .getServer(SequenceNumber.ENTITY_QNAME);
        ISequenceNumberKey key =
                new SequenceNumberKey(source,
                                      sourceApplication,
                                      topic
                );

        ISequenceNumber number;

        try {
            // Requests the next number for this key and passes the configured minimum transaction
            // sequence number along with it.
            number =
                    server.getNext(key,
                                   PropertyRegistry.getCoreConfigs()
                                           .getMinimumTransactionSequenceNumber()
                    );
            return number.getNextSequenceNumber();
        } catch (DatabaseException e) {
            // Database errors from the sequence server are rethrown as UIProcessException, so
            // execute stops before the event is output.
            throw new UIProcessException(e);
        }
    }

    /**
     * Override this method to add extra details to the system event.
     *
     * @param systemEvent The system event being created.
     * @param inputData   The raw input data.
     * @param outputData  The raw output data.
     * @throws UIProcessException
     * @throws PropertyValidationException
     */
    protected void addExtraDetails(E systemEvent,
                                   IApplicationProcessData inputData,
                                   IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException, PropertyValidationException {
    }
}
