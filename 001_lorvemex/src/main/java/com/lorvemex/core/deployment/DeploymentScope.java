package com.lorvemex.core.deployment;

/**
 * What a deployment instruction deploys: every package of the deployer context (GLOBAL), or only the package that
 * declares it (LOCAL).
 */
public enum DeploymentScope
{
    /**
     * Every package of the deployer context.
     */
    GLOBAL,

    /**
     * The package that declares the instruction.
     */
    LOCAL
}
