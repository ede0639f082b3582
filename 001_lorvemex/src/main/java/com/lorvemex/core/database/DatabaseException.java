package com.lorvemex.core.database;

/**
 * Thrown when data cannot be read from or written to the data store. Each exception carries an error code that
 * names the kind of failure (for example "FailedToLoad" or "ObjectAlreadyExists"), beside its message.
 */
public class DatabaseException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * The error code of exceptions that are created without one.
     */
    private static final String DEFAULT_ERROR_CODE = "DatabaseError";

    private final String errorCode;

    /**
     * Create the exception with a message and the default error code.
     *
     * @param message
     *            The description of the failure.
     */
    public DatabaseException(String message)
    {
        this(DEFAULT_ERROR_CODE, message);
    }

    /**
     * Create the exception for a cause, described by the cause, with the default error code.
     *
     * @param cause
     *            The cause.
     */
    public DatabaseException(Throwable cause)
    {
        this(DEFAULT_ERROR_CODE, String.valueOf(cause), cause);
    }

    /**
     * Create the exception with an error code and a message.
     *
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the failure.
     */
    public DatabaseException(String errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Create the exception with an error code, a message and a cause.
     *
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public DatabaseException(String errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Create the exception with an error code, a message, the name of the data concerned and a cause. The name is
     * added to the message.
     *
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the failure.
     * @param subject
     *            The name of the data concerned, for example an entity name.
     * @param cause
     *            The cause.
     */
    public DatabaseException(String errorCode, String message, String subject, Throwable cause)
    {
        this(errorCode, message + " (" + subject + ")", cause);
    }

    /**
     * Get the error code.
     *
     * @return The error code.
     */
    public String getErrorCode()
    {
        return errorCode;
    }
}
