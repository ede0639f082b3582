package com.lorvemex.commonUI.file.repository;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

/**
 * The data types of the actions that store files in a file repository.
 */
public class FileRepositoryDataTypes
{
    /** The path of a file within its repository. */
    public static final IApplicationProcessDataType FILE_REPOSITORY_PATH_DATA =
        new ApplicationProcessDataType("lorvemex.fileRepository.Path", String.class);

    /** The name of a file repository; none names the default repository. */
    public static final IApplicationProcessDataType FILE_REPOSITORY_NAME_DATA =
        new ApplicationProcessDataType("lorvemex.fileRepository.RepositoryName", String.class);
}
