package com.lorvemex.core.data.exporter;

/**
 * Thrown when data cannot be exported.
 */
public class DataExportException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public DataExportException(String message, Exception cause)
    {
        super(message, cause);
    }
}
