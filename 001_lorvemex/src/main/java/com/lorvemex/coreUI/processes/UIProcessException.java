package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessException;

/**
 * Thrown when a UI process action fails. An error code, where given, leads the message as
 * "code: message".
 */
public class UIProcessException extends ApplicationProcessException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param errorCode
     *            The error code, such as "MissingData".
     * @param message
     *            The description of the failure.
     */
    public UIProcessException(String errorCode, String message)
    {
        super(errorCode + ": " + message);
    }

    /**
     * @param cause
     *            The cause.
     */
    public UIProcessException(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param cause
     *            The cause.
     * @param message
     *            The description of the failure.
     */
    public UIProcessException(Throwable cause, String message)
    {
        super(cause, message);
    }

    /**
     * @param cause
     *            The cause.
     * @param errorCode
     *            The error code, such as "DatabaseError".
     * @param message
     *            The description of the failure.
     */
    public UIProcessException(Throwable cause, String errorCode, String message)
    {
        super(cause, errorCode + ": " + message);
    }
}
