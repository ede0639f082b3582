package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Alert type key entity.
 */
public interface IAlertTypeKey extends IEntityKey
{
    /** Property name: AlertTypeId. */
    public static final String PROPERTY_ALERT_TYPE_ID = "alertTypeId";

    /**
     * Sets the alert type identifier.
     *
     * @param alertTypeId              Identifier of the alert type.
     * @throws PropertyValidationException If there is an error in the identifier.
     */
    void setAlertTypeId(String alertTypeId) throws PropertyValidationException;

    /**
     * @return Identifier of the alert type.
     */
    String getAlertTypeId();
}
