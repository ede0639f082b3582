package com.lorvemex.core.packages;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a deployed package: the deployer (the container device), its deployer context and the package.
 */
public interface IDeployedPackageKey extends IEntityKey
{
    /**
     * @return The id of the container device that deployed the package.
     */
    public String getDeployer();

    /**
     * @return The name of the deployer context that the package is deployed in.
     */
    public String getDeployerContextName();

    /**
     * @return The package identifier.
     */
    public String getPackageId();
}
