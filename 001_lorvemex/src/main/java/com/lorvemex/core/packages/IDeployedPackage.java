package com.lorvemex.core.packages;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A package as deployed by a container into one of its deployer contexts.
 */
public interface IDeployedPackage extends IKeyedEntity<IDeployedPackageKey>
{
    /**
     * @return The name of the deployer context that the package is deployed in.
     */
    public String getDeployerContextName();

    /**
     * @return The package.
     */
    public IPackage getPackage();
}
