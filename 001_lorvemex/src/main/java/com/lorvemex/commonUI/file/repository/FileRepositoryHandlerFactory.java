package com.lorvemex.commonUI.file.repository;

import com.lorvemex.core.processConnections.IEndpointReference;

/**
 * Hands out the handlers of the file repositories.
 */
public final class FileRepositoryHandlerFactory
{
    private static final FileRepositoryHandlerFactory INSTANCE = new FileRepositoryHandlerFactory();

    private FileRepositoryHandlerFactory()
    {
    }

    /**
     * @return The factory.
     */
    public static FileRepositoryHandlerFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Get the handler of a repository.
     *
     * @param repositoryName
     *            The name of the repository, or null for the default repository.
     * @return The handler.
     */
    public IFileRepositoryHandler getHandlerForRepository(String repositoryName)
    {
        return new FolderFileRepositoryHandler(repositoryName);
    }

    /**
     * Get the handler of a repository at an endpoint. This program keeps its repositories itself, so an endpoint
     * gives the same handler as none.
     *
     * @param endpoint
     *            The endpoint of the repository.
     * @param repositoryName
     *            The name of the repository, or null for the default repository.
     * @return The handler.
     */
    public IFileRepositoryHandler getHandlerForRepository(IEndpointReference endpoint, String repositoryName)
    {
        return getHandlerForRepository(repositoryName);
    }
}
