package com.lorvemex.core.utilities;

/**
 * An error with a code that callers can test, for example "ERROR_CODE_NO_KEYS_DEFINED".
 */
public class XMLException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    /**
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the error.
     */
    public XMLException(String errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @param cause
     *            The cause.
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the error.
     */
    public XMLException(Throwable cause, String errorCode, String message)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Get the error code.
     *
     * @return The code.
     */
    public String getErrorCode()
    {
        return errorCode;
    }
}
