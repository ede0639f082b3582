package com.lorvemex.core.packages;

import com.lorvemex.core.entities.IKeyedEntity;

import java.util.List;

/**
 * A package: a named set of UI processes, reports and business processes, deployed into a deployer context with
 * the deployment instructions that it declares.
 */
public interface IPackage extends IKeyedEntity<IPackageKey>
{
    /**
     * @return The package identifier.
     */
    public String getPackageId();

    /**
     * @return The name of the package.
     */
    public String getName();

    /**
     * @return The UI processes of the package.
     */
    public List<IPackageProcess> getProcesses();

    /**
     * @return The reports of the package.
     */
    public List<IPackageReport> getReports();

    /**
     * @return The business processes of the package.
     */
    public List<IPackageBusinessProcess> getBusinessProcesses();
}
