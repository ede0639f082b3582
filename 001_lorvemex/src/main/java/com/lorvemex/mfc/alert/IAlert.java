/*
 * Describes an alert entity keyed by IAlertKey, with a raise time, priority, repeat count, read
 * status, dispatch status and message fields. Its links to an alert type, device, location and
 * user are held as key objects, not as the entities themselves. Every setter may refuse a value by
 * throwing PropertyValidationException.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.alertType.IAlertTypeKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

public interface IAlert extends IKeyedEntity<IAlertKey>
{
    /**
     * These string constants carry the names of the properties behind the same-named accessors,
     * for example "repeatCount" for getRepeatCount, so a rename must update both.
     */
    public static final String PROPERTY_ALERT_ID = "alertId";
    public static final String PROPERTY_DATE_TIME_RAISED = "dateTimeRaised";
    public static final String PROPERTY_PRIORITY = "priority";
    public static final String PROPERTY_REPEAT_COUNT = "repeatCount";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_DISPATCH_STATUS = "dispatchStatus";

    @Override
    void setLastUpdated(Date lastUpdated)
        throws PropertyValidationException;

    Date getLastUpdated();

    void setAlertId(String alertId)
        throws PropertyValidationException;

    String getAlertId();

    void setDateTimeRaised(final Date dateTimeRaised)
        throws PropertyValidationException;

    Date getDateTimeRaised();

    /**
     * Priority and repeat count are primitive ints, so implementations have no null to signal that
     * a value is absent.
     */
    void setPriority(final int priority)
        throws PropertyValidationException;

    int getPriority();

    void setRepeatCount(final int repeatCount)
        throws PropertyValidationException;

    int getRepeatCount();

    void setStatus(final Status status)
        throws PropertyValidationException;

    Status getStatus();

     void setDispatchStatus(final DispatchStatus dispatchStatus)
         throws PropertyValidationException;

     DispatchStatus getDispatchStatus();

    /**
     * Each of these four setters takes a key type, so callers pass an identifier object rather
     * than a loaded entity.
     */
    void setAlertTypeKey(final IAlertTypeKey alertTypeKey)
        throws PropertyValidationException;

    IAlertTypeKey getAlertTypeKey();

    void setDeviceKey(final IDeviceKey deviceId)
        throws PropertyValidationException;

    IDeviceKey getDeviceKey();

    void setLocationKey(final ILocationKey locationId)
        throws PropertyValidationException;

    ILocationKey getLocationKey();

    void setUserKey(final IUserKey userId)
        throws PropertyValidationException;

    IUserKey getUserKey();

    void setMessageBase(final String messageBase)
        throws PropertyValidationException;

    String getMessageBase();

    void setMessageId(final String messageId)
        throws PropertyValidationException;

    String getMessageId();

    void setMessageText(final String messageText)
        throws PropertyValidationException;

    String getMessageText();
}
