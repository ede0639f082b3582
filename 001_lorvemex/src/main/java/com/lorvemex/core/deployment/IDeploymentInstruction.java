package com.lorvemex.core.deployment;

import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;

/**
 * An instruction that a package declares, run when the package is deployed.
 */
public interface IDeploymentInstruction
{
    /**
     * Run the instruction.
     *
     * @param context
     *            The deployment context: the deployer context's packages, their resources and the instruction's
     *            configuration.
     * @param state
     *            The state of the deployment.
     * @return The result.
     * @throws ExecutorRuntimeException
     *             If the instruction fails.
     */
    public IExecutionResult deploy(IPackageDeploymentContext context, IDeploymentExecutionState state)
        throws ExecutorRuntimeException;
}
