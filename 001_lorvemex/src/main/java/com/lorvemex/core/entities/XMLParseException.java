package com.lorvemex.core.entities;

/**
 * Thrown when XML cannot be read into an object.
 */
public class XMLParseException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause.
     */
    public XMLParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
