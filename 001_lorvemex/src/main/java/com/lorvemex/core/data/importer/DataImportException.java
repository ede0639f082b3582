package com.lorvemex.core.data.importer;

/**
 * Thrown when data cannot be imported.
 */
public class DataImportException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public DataImportException(String message, Exception cause)
    {
        super(message, cause);
    }
}
