/*
 * Adds a single phone-number property to the common alert option contract.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.PropertyValidationException;

public interface ISMSAlertCommunicationOption extends IAlertCommunicationOption
{
    void setPhoneNumber(final String phoneNumber)
            throws PropertyValidationException;

    String getPhoneNumber();
}
