package com.lorvemex.commonUI.file.repository;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * A file repository kept in a folder that the repository server shares: the repository named N is the folder N of
 * the repository folder (setting "FileRepository.Folder", by default the folder "fileRepository" of the
 * application's data home), and the server (setting "FileRepository.ServerURL") names its files by the repository
 * name and their path.
 */
public class FolderFileRepositoryHandler implements IFileRepositoryHandler
{
    /**
     * The name of the repository that a handler asked for no repository name serves.
     */
    public static final String DEFAULT_REPOSITORY_NAME = "default";

    private static final Logger logger = Logger.getLogger(FolderFileRepositoryHandler.class);

    private final String repositoryName;

    /**
     * @param repositoryName
     *            The name of the repository, or null for the default repository.
     */
    public FolderFileRepositoryHandler(String repositoryName)
    {
        this.repositoryName = repositoryName == null || repositoryName.isEmpty() ? DEFAULT_REPOSITORY_NAME
                        : repositoryName;
    }

    @Override
    public boolean storeFile(File file, String path)
    {
        Path root = new File(PropertyRegistry.getCoreConfigs().getProperty("FileRepository.Folder",
                        PropertyRegistry.getApplicationDataHome() + File.separator + "fileRepository")).toPath();
        Path target = root.resolve(getUrlForPath(path));
        try
        {
            Files.createDirectories(target.getParent());
            Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException e)
        {
            logger.log(1000, "Failed to store " + file + " at " + target, e);
            return false;
        }
    }

    @Override
    public String getEndpointURL()
    {
        return PropertyRegistry.getCoreConfigs().getFileRepositoryServerUrl();
    }

    @Override
    public String getUrlForPath(String path)
    {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return repositoryName + "/" + relative;
    }
}
