package com.lorvemex.core.deployment;

/**
 * The state of a running deployment.
 */
public interface IDeploymentExecutionState
{
    /**
     * @return Whether the database can be used.
     */
    public boolean isDatastoreAvailable();
}
