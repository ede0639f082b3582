/*
 * Extends the common alert option contract with e-mail settings: an address, a subject and
 * message, a batch size with a batched subject and message, and the identifiers of a connected
 * process and connection point. The batch size is an Integer, so it can be null.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IEmailAlertCommunicationOption extends IAlertCommunicationOption
{
    void setEmailAddress(final String emailAddress)
        throws PropertyValidationException;

    String getEmailAddress();

    void setEmailSubject(final String emailSubject)
        throws PropertyValidationException;

    String getEmailSubject();

    void setEmailMessage(final String emailMessage)
        throws PropertyValidationException;

    String getEmailMessage();

    void setBatchSize(final Integer batchSize)
        throws PropertyValidationException;

    Integer getBatchSize();

    void setBatchedEmailSubject(final String batchedEmailSubject)
        throws PropertyValidationException;

    String getBatchedEmailSubject();

    void setBatchedEmailMessage(final String batchedEmailMessage)
        throws PropertyValidationException;

    String getBatchedEmailMessage();

    /**
     * Unlike the other setters here, these two declare no PropertyValidationException, so
     * implementations cannot reject values through that checked exception.
     */
    void setConnectedProcessId(final String connectedProcessId);

    String getConnectedProcessId();

    void setConnectionPointId(final String connectionPointId);

    String getConnectionPointId();
}
