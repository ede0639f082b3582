package com.lorvemex.core.entities;

/**
 * Thrown when an object cannot be written as XML.
 */
public class XMLSerializationException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public XMLSerializationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
