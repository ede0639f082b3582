/*
 * Identifies an alert by its string alertId alone; PROPERTY_ALERT_ID uses the same name as in
 * IAlert.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IAlertKey extends IEntityKey
{
    public static final String PROPERTY_ALERT_ID = "alertId";

    void setAlertId(String alertId)
        throws PropertyValidationException;

    String getAlertId();
}
