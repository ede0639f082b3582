package com.lorvemex.core.logging;

import java.io.Serializable;

/**
 * One event read from the application log: when, how severe, where, what, and the stack trace that
 * followed it.
 */
public class LogEvent implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String date;

    private final String severity;

    private final String classname;

    private String message;

    private String stackTrace = null;

    /**
     * @param date
     *            The time of the event, as the log writes it.
     * @param severity
     *            The severity, such as "error".
     * @param classname
     *            Where the event was logged.
     */
    public LogEvent(String date, String severity, String classname)
    {
        this(date, severity, classname, null);
    }

    /**
     * @param date
     *            The time of the event, as the log writes it.
     * @param severity
     *            The severity, such as "error".
     * @param classname
     *            Where the event was logged.
     * @param message
     *            The message.
     */
    public LogEvent(String date, String severity, String classname, String message)
    {
        this.date = date;
        this.severity = severity;
        this.classname = classname;
        this.message = message;
    }

    /**
     * @return The time of the event, as the log writes it.
     */
    public String getDate()
    {
        return date;
    }

    /**
     * @return The severity, such as "error".
     */
    public String getSeverity()
    {
        return severity;
    }

    /**
     * @return Where the event was logged.
     */
    public String getClassname()
    {
        return classname;
    }

    /**
     * @return The message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * @param message
     *            The message.
     */
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * @param stackTrace
     *            The stack trace that followed the event.
     */
    public void setStackTrace(String stackTrace)
    {
        this.stackTrace = stackTrace;
    }

    /**
     * @return The event as the log line that holds it: date, severity, where, message and stack
     *         trace.
     */
    @Override
    public String toString()
    {
        return date + " " + severity + " " + classname + " - " + message + (stackTrace == null ? "" : " " + stackTrace);
    }
}
