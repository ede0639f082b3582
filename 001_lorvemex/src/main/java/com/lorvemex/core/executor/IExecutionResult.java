package com.lorvemex.core.executor;

/**
 * The result of executing a piece of work, such as a deployment instruction.
 */
public interface IExecutionResult
{
    /**
     * @return Whether the work succeeded.
     */
    public boolean isSuccess();
}
