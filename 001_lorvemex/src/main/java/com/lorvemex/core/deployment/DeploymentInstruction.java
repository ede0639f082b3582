package com.lorvemex.core.deployment;

import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;

import java.io.Serializable;

/**
 * Base of the deployment instructions: deploying runs {@link #execute}.
 */
public abstract class DeploymentInstruction implements IDeploymentInstruction, Serializable
{
    private static final long serialVersionUID = 1L;

    private static final IExecutionResult SUCCESS = () -> true;

    @Override
    public IExecutionResult deploy(IPackageDeploymentContext context, IDeploymentExecutionState state)
        throws ExecutorRuntimeException
    {
        return execute(context, state);
    }

    /**
     * Do the work of the instruction.
     *
     * @param context
     *            The deployment context.
     * @param state
     *            The state of the deployment.
     * @return The result.
     * @throws ExecutorRuntimeException
     *             If the instruction fails.
     */
    protected abstract IExecutionResult execute(IPackageDeploymentContext context, IDeploymentExecutionState state)
        throws ExecutorRuntimeException;

    /**
     * @return The result of an instruction that succeeded.
     */
    protected IExecutionResult successResult()
    {
        return SUCCESS;
    }
}
