package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Alert trigger that is raised on logging of a log entry matching a set of
 * criteria in the application log.
 */
public interface IApplicationLogAlertTrigger extends IAlertTrigger
{
    /**
     * @param logLevel
     *            Logging level to match alert against.
     * @throws PropertyValidationException
     *             If there is an error in the logging level.
     */
    void setLogLevel(String logLevel) throws PropertyValidationException;

    /**
     * @return Logging level to match alert against.
     */
    String getLogLevel();

    /**
     * Sets the name of the class that raises the log message. Can match against
     * all classes in a package using class.* (eg
     * "com.lorvemex.core.application.ApplicationProcess.*" matches all classes in the application
     * process package)
     *
     * @param className
     *            Name of the class that raises the log message.
     * @throws PropertyValidationException
     *             If there is an error in the class name.
     */
    void setClassName(String className) throws PropertyValidationException;

    /**
     * @return The name of the class that raises the log message.
     */
    String getClassName();

    /**
     * @param message
     *            Message to match - supports a single instance of * to match
     *            a section of the message (eg "starting*started" matches
     *            any message beginning with "starting" and ending in "started".
     * @throws PropertyValidationException
     *             If there is an error in the message.
     */
    void setMessage(String message) throws PropertyValidationException;

    /**
     * @return Message to match - supports a single instance of * to match
     *         a section of the message (eg "starting*started" matches
     *         any message beginning with "starting" and ending in "started".
     */
    String getMessage();
}
