package com.lorvemex.core.executor;

/**
 * The result of an executed step, such as a deployment instruction.
 */
public interface IExecutionResult
{
    /**
     * @return Whether the step succeeded.
     */
    public boolean isSuccessful();
}
