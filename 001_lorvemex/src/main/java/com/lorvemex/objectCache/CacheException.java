package com.lorvemex.objectCache;

/**
 * Thrown when an object cannot be put into or taken out of a cache.
 */
public class CacheException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Create the exception.
     *
     * @param message
     *            The description of the problem.
     * @param cause
     *            The exception that caused it.
     */
    public CacheException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
