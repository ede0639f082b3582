package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Alert trigger that is raised on logging of a log entry matching a set of
 * criteria in the application process log.
 */
public interface IApplicationProcessLogAlertTrigger extends IAlertTrigger
{
    /**
     * Sets the log entry type to match against.
     *
     * @param logEntryType              Log entry type to match against.
     * @throws PropertyValidationException If there is an error in the log entry type.
     */
    void setLogEntryType(int logEntryType) throws PropertyValidationException;

    /**
     * @return Log entry type to match against.
     */
    int getLogEntryType();

    /**
     * Sets the general type identifier to match log entry against.
     *
     * @param entryType            General type identifier to match log entry against.
     * @throws PropertyValidationException If there is an error in the type identifier.
     */
    void setEntryType(String entryType) throws PropertyValidationException;

    /**
     * @return General type identifier to match log entry against.
     */
    String getEntryType();

    /**
     * Sets the message text to match log entry against.
     *
     * @param messageText            Message text to match log entry against - supports a single instance of * to match
     *                               a section of the message (eg "starting*started" matches
     *                               any message beginning with "starting" and ending in "started".
     * @throws PropertyValidationException If there is an error in the message text.
     */
    void setMessageText(String messageText) throws PropertyValidationException;

    /**
     * @return Message text to match log entry against - supports a single instance of * to match
     * a section of the message (eg "starting*started" matches
     * any message beginning with "starting" and ending in "started".
     */
    String getMessageText();
}
