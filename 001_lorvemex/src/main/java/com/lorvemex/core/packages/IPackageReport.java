package com.lorvemex.core.packages;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;

/**
 * A report of a package.
 */
public interface IPackageReport
{
    /**
     * @return The URL that a menu item starts the report with, or null if the report is not on a menu.
     */
    public String getDefaultMenuUrl();

    /**
     * @return The menu entries of the report.
     */
    public IPackageMenuEntry[] getMenuEntries();

    /**
     * @return The data that a menu item hands to the report.
     */
    public IApplicationProcessDataExpression[] getDataExpressions();
}
