package com.lorvemex.mfc.reconciliationReport.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.reconciliationReport.event.IReconciliationReportEvent;
import com.lorvemex.mfc.reconciliationReport.event.ReconciliationReportEvent;
import com.lorvemex.mfc.systemEvent.ISystemEvent;
import com.lorvemex.mfc.systemEvent.actions.CreateSystemEventAction;
import com.lorvemex.mfc.systemEventType.SystemEventTypeKey;

/**
 * Action to create a Reconciliation Report System Event.
 * 
 * @param <E> ReconciliationReportEvent
 * 
 */
@Inputs({
    // This action reads only the type name; the other inputs are declared for the base system
    // event action.
    @Input(name = "lorvemex.mfc.SystemEventTypeName", type = String.class, required = false),
    @Input(name = "lorvemex.mfc.SystemEventInformation", type = String.class, required = false),
    @Input(name = "lorvemex.mfc.Location", type = ILocation.class),
    @Input(name = "lorvemex.mfc.Device", type = IDevice.class),
    @Input(name = "lorvemex.mfc.DeviceId", type = String.class),
    @Input(name = "lorvemex.coreUI.ApplicationId", type = String.class, required = true),
    @Input(name = "lorvemex.coreUI.User", type = ISignedOnUser.class) })
@Outputs({ @Output(name = "lorvemex.mfc.SystemEvent", type = ISystemEvent.class) })
@Outcomes("Success")
public class CreateReconciliationReportEventAction<E extends IReconciliationReportEvent>
    extends CreateSystemEventAction<E> {

  /** Serial version ID */
  private static final long serialVersionUID = 1L;

  /**
   * -----------------------------------------------------------------------<br>
   * [PKG] createSystemEvent()<br>
   * -----------------------------------------------------------------------<br>
   * <br>
   * Create a new system event and return it.<br>
   * @return ISystemEvent The new system event.
   * @throws UnknownEntityException if an unknown entity has been requested.
   * -----------------------------------------------------------------------
   */
  @SuppressWarnings("unchecked")
  @Override
  protected E createSystemEvent() throws UnknownEntityException {
    // The factory is asked for an entity by QName, so the entity registered under
    // ReconciliationReportEvent.ENTITY_QNAME must implement E. The cast is unchecked, so a
    // mismatch only fails later, where the result is used as E.
    return (E) EntityFactory.getInstance().getEntityByName(ReconciliationReportEvent.ENTITY_QNAME);
  }

  /**
   *-----------------------------------------------------------------------<br>
   * [PKG] addExtraDetails(E eventData, inputData, outputData)<br>
   *-----------------------------------------------------------------------<br>
   * <br>
   * Populate the data map for this event (if necessary).<br>
   * @param eventData  the event data.
   * @param inputData  The input data.
   * @param outputData  The output data (if any).
   * @throws ApplicationProcessException if a process level error occurs.
   * @throws PropertyValidationException if the property has not been successfully set
   *-----------------------------------------------------------------------
   */
  @Override
  protected void addExtraDetails(E eventData,
                                 IApplicationProcessData inputData,
                                 IApplicationProcessData outputData) throws ApplicationProcessException,
                                                                            PropertyValidationException {
    // The event type name is an optional input. A null default means a missing input simply skips
    // the override below.
    String eventType = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                                      SYSTEM_EVENT_TYPE_NAME_DATA,
                                                                      null);
    // This overwrites the event type key only when a name was supplied. Otherwise the key already
    // on the event is left unchanged. An empty string is not null, so it still produces a key.
    if (eventType != null) {
      eventData.setEventTypeKey(new SystemEventTypeKey(eventType));
    }
  }
}
