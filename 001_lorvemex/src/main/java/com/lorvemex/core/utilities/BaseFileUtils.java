package com.lorvemex.core.utilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for reading file data from streams.
 */
public class BaseFileUtils
{
    /**
     * Read the rest of a stream. The stream is left open.
     *
     * @param in
     *            The stream.
     * @return The bytes read.
     * @throws IOException
     *             If reading fails.
     */
    public static byte[] getBytes(InputStream in) throws IOException
    {
        return in.readAllBytes();
    }
}
