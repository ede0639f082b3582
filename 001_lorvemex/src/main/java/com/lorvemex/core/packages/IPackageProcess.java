package com.lorvemex.core.packages;

import com.lorvemex.core.IVersion;

import java.util.List;

/**
 * A UI process of a package.
 */
public interface IPackageProcess
{
    /**
     * @return The process id, which names the process's UI process definition.
     */
    public String getProcessId();

    /**
     * @return The name of the process.
     */
    public String getName();

    /**
     * @return The version of the process's UI process definition, or null for any.
     */
    public IVersion getVersion();

    /**
     * @return The URL that a menu item starts the process with, or null if the process is not on a menu.
     */
    public String getDefaultMenuUrl();

    /**
     * @return The menu entries of the process.
     */
    public IPackageMenuEntry[] getMenuEntries();

    /**
     * @return The message resource bundles of the process.
     */
    public List<IMessageResourceElement> getMessageResourceClasses();
}
