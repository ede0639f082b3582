package com.lorvemex.core.queues;

/**
 * A message could not be put on its way to a connected process. The error code tells why, for example
 * "NoSuchConnectionLink" when no connection link leads to the process.
 */
public class QueueException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String errorCode;

    /**
     * @param errorCode
     *            The error code.
     * @param message
     *            The message.
     * @param cause
     *            The cause, or null.
     */
    public QueueException(String errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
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
