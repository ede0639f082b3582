package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Names an application process by a string id rather than a key.
 */
public interface IUIApplicationProcessAlertCommunicationOption extends IAlertCommunicationOption
{
    void setApplicationProcessId(final String applicationProcessId)
            throws PropertyValidationException;

    String getApplicationProcessId();
}
