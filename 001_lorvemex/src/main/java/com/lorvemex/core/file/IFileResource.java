package com.lorvemex.core.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file or folder that a deployment reads.
 */
public interface IFileResource
{
    /**
     * @return Whether the resource is a plain file (and not a folder).
     */
    public boolean isFile();

    /**
     * Open the file for reading; the caller closes the stream.
     *
     * @return The stream.
     * @throws IOException
     *             If the file cannot be read.
     */
    public InputStream getInputStream() throws IOException;
}
