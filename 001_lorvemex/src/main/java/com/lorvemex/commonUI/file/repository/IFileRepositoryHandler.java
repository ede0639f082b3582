package com.lorvemex.commonUI.file.repository;

import java.io.File;

/**
 * Stores files in a file repository and names them there.
 */
public interface IFileRepositoryHandler
{
    /**
     * Store a copy of a file in the repository, replacing any file at the path.
     *
     * @param file
     *            The file.
     * @param path
     *            The path within the repository, parts separated by "/".
     * @return true if the file was stored.
     */
    public boolean storeFile(File file, String path);

    /**
     * @return The URL of the repository server, or null if none is set.
     */
    public String getEndpointURL();

    /**
     * @param path
     *            The path of a file within the repository.
     * @return The URL of the file within the repository server: the repository name and the path, which is the
     *         file name the server's deleteFile action takes.
     */
    public String getUrlForPath(String path);
}
