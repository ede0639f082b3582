package com.lorvemex.core.factories;

/**
 * Thrown when no server can be found or created for an entity.
 */
public class UnknownServerException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    /**
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the failure.
     */
    public UnknownServerException(String errorCode, String message)
    {
        this(errorCode, message, null);
    }

    /**
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public UnknownServerException(String errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @return The error code.
     */
    public String getErrorCode()
    {
        return errorCode;
    }
}
