package com.lorvemex.core.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils extends BaseFileUtils
{
    /**
     * Read the whole content of a file.
     *
     * @param file
     *            The file.
     * @return The bytes of the file.
     * @throws IOException
     *             If the file cannot be read.
     */
    public static byte[] getBytes(File file) throws IOException
    {
        try (FileInputStream in = new FileInputStream(file))
        {
            return getBytes(in);
        }
    }

    /**
     * The extension of a file name: the text after its last ".", so "scan.pdf" gives "pdf".
     *
     * @param fileName
     *            The file name.
     * @return The extension, or "" if the name has none.
     */
    public static String getFileExtension(String fileName)
    {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
