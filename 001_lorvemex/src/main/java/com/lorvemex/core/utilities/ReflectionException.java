package com.lorvemex.core.utilities;

/**
 * Thrown when a method cannot be found or called through reflection.
 */
public class ReflectionException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public ReflectionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
