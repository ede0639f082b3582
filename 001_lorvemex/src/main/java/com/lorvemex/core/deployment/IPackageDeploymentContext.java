package com.lorvemex.core.deployment;

import com.lorvemex.core.packages.IPackage;

import java.util.List;

/**
 * The context that a deployment instruction runs in: a deployer context with its packages, and the configuration
 * of the instruction.
 */
public interface IPackageDeploymentContext extends IDeployerResourceReader
{
    /**
     * @return The configuration of the running instruction.
     */
    public DeploymentConfig getDeploymentConfig();

    /**
     * @param packages
     *            Packages.
     * @return Those of the packages that are deployed in this context, in their order.
     */
    public List<IPackage> getPackagesApplicableToContext(List<IPackage> packages);

    /**
     * @param pack
     *            A package.
     * @return Whether the package is deployed in this context.
     */
    public boolean isPackageApplicableToContext(IPackage pack);
}
