package com.lorvemex.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of byte arrays, as held in the compressed XML columns.
 */
public final class ZipUtil
{
    private ZipUtil()
    {
    }

    /**
     * Compress bytes in the GZIP format.
     *
     * @param data
     *            The bytes.
     * @return The compressed bytes.
     * @throws IOException
     *             If compression fails.
     */
    public static byte[] compress(byte[] data) throws IOException
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(result))
        {
            out.write(data);
        }
        return result.toByteArray();
    }

    /**
     * Decompress bytes in the GZIP format.
     *
     * @param data
     *            The compressed bytes.
     * @return The bytes.
     * @throws IOException
     *             If the bytes are not GZIP data.
     */
    public static byte[] decompress(byte[] data) throws IOException
    {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data)))
        {
            return in.readAllBytes();
        }
    }
}
