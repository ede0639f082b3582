/*
 * Adds a single property to the common alert option contract: a business process key, whose setter
 * may throw PropertyValidationException.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.business.process.IBusinessProcessKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IBusinessProcessAlertCommunicationOption extends IAlertCommunicationOption
{
    void setBusinessProcessKey(final IBusinessProcessKey businessProcessKey)
            throws PropertyValidationException;

    IBusinessProcessKey getBusinessProcessKey();
}
