package com.lorvemex.core.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file resource of the file system.
 */
public class FileResource implements IFileResource
{
    private final File file;

    /**
     * @param file
     *            The file or folder.
     */
    public FileResource(File file)
    {
        this.file = file;
    }

    @Override
    public boolean isFile()
    {
        return file.isFile();
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        return new FileInputStream(file);
    }
}
