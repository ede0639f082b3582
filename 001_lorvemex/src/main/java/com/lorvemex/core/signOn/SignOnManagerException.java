package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.XMLException;

/**
 * Thrown when a sign-on manager cannot do what it was asked; the error code names the problem.
 */
public class SignOnManagerException extends XMLException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the problem.
     */
    public SignOnManagerException(String errorCode, String message)
    {
        super(errorCode, message);
    }

    /**
     * @param cause
     *            The exception that caused it.
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the problem.
     */
    public SignOnManagerException(Throwable cause, String errorCode, String message)
    {
        super(cause, errorCode, message);
    }
}
