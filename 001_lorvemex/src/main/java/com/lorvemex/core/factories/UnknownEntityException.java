package com.lorvemex.core.factories;

/**
 * Thrown when the entity factory knows no entity, or no key, for a qualified name, or cannot create it.
 */
public class UnknownEntityException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public UnknownEntityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
