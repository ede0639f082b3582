package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.IDeviceKey;

/**
 * Alert trigger that is fired when a system event of the specified type is
 * written to the system event log.
 *
 * <p/>
 * If detail information is provided then this trigger will only fire if this
 * detail can be found to match the information part of the system event log
 * entry. This will be a wildcard match so that the following tests apply
 * e.g. "LM-002" will match the system event log information part which refers
 * to the device "LM-002". The following forms are supported:
 * <ul>
 *   <li>xxx* - Success condition is information has the prefix xxx</li>
 *   <li>*xxx - Success condition is information has the suffix xxx</li>
 *   <li>xxx*yyy - Success condition is information begins xxx and ends yyy</li>
 *   <li>*xxx* - Success condition is information contains xxx</li>
 *   <li>xxx - Success condition is information exactly equal to xxx
 * </ul>
 */
public interface ISystemEventLogAlertTrigger extends IAlertTrigger
{
    /**
     * Sets the event type referred to by the alert trigger.
     *
     * @param eventTypeId            ID of the system event type referred to by the alert
     *                               trigger.
     * @throws PropertyValidationException If there is an error in the event type.
     */
    void setEventTypeId(String eventTypeId) throws PropertyValidationException;

    /**
     * @return ID of the system event type referred to by the alert
     * trigger.
     */
    String getEventTypeId();

    /**
     * Sets the key of the device referred to by the alert trigger if the system
     * event is device specific.
     *
     * @param deviceKey            Key of the device referred to by the alert trigger if
     *                             the system event is device specific.
     * @throws PropertyValidationException If there is an error in the device key.
     */
    void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException;

    /**
     * @return Key of the device referred to by the alert trigger if the system
     * event is device specific.
     */
    IDeviceKey getDeviceKey();

    /**
     * @param information          Information provided as wildcard text to match against the
     *                             information part of the logged system event entry.
     * @throws PropertyValidationException If there is an error in the information.
     */
    void setInformation(String information) throws PropertyValidationException;

    /**
     * @return Information provided as wildcard text to match against the
     * information part of the logged system event entry.
     */
    String getInformation();
}
