package com.lorvemex.core.deployment;

import com.lorvemex.core.file.IFileResource;

import java.util.Iterator;

/**
 * Reads the resources of the packages of a deployer context.
 */
public interface IDeployerResourceReader
{
    /**
     * @return The name of the deployer context.
     */
    public String getDeploymentContextName();

    /**
     * Get the resources at a path of the packages' folders: the file at that path of each package folder, or the
     * entries of the folder at that path.
     *
     * @param path
     *            The path, relative to a package's folder.
     * @return The resources, package by package.
     */
    public Iterator<IFileResource> getFileResourceIterator(String path);
}
