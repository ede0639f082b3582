package com.lorvemex.core.executor.exception;

/**
 * Thrown when an executed step, such as a deployment instruction, fails.
 */
public class ExecutorRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The message.
     * @param cause
     *            The cause.
     */
    public ExecutorRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
