package com.lorvemex.core.packages;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;

/**
 * A business process of a package.
 */
public interface IPackageBusinessProcess
{
    /**
     * @return The process id of the business process.
     */
    public String getProcessId();

    /**
     * @return The id of the business process type, whose definition the package deploys.
     */
    public String getBusinessProcessType();

    /**
     * @return The URL that a menu item starts the business process with, or null if it is not on a menu.
     */
    public String getDefaultMenuUrl();

    /**
     * @return The menu entries of the business process.
     */
    public IPackageMenuEntry[] getMenuEntries();

    /**
     * @return The data that a menu item hands to the business process.
     */
    public IApplicationProcessDataExpression[] getDataExpressions();
}
