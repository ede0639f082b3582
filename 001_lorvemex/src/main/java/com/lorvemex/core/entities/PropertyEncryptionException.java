package com.lorvemex.core.entities;

/**
 * Thrown when a property of an entity cannot be encrypted or decrypted.
 */
public class PropertyEncryptionException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public PropertyEncryptionException(String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = null;
    }

    /**
     * @param cause
     *            The cause.
     */
    public PropertyEncryptionException(Throwable cause)
    {
        super(cause);
        this.errorCode = null;
    }

    /**
     * @param cause
     *            The cause.
     * @param errorCode
     *            The error code of the cause.
     * @param message
     *            The description of the failure.
     */
    public PropertyEncryptionException(Throwable cause, String errorCode, String message)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @return The error code, or null.
     */
    public String getErrorCode()
    {
        return errorCode;
    }
}
