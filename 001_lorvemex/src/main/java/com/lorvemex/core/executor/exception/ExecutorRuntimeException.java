package com.lorvemex.core.executor.exception;

/**
 * Thrown when a piece of work cannot be executed.
 */
public class ExecutorRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public ExecutorRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
