package com.lorvemex.core.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Base64 encoding (RFC 4648 alphabet with padding), over the platform's codec.
 */
public final class Base64
{
    private Base64()
    {
    }

    /**
     * Decode Base64 text. Whitespace in the text, such as line breaks, is ignored.
     *
     * @param text
     *            The encoded text.
     * @return The bytes.
     * @throws IOException
     *             If the text is not Base64.
     */
    public static byte[] decode(String text) throws IOException
    {
        try
        {
            return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        }
        catch (IllegalArgumentException e)
        {
            throw new IOException("Invalid Base64 data", e);
        }
    }

    /**
     * Read a file and encode its bytes.
     *
     * @param path
     *            The path of the file.
     * @return The encoded content, on one line.
     * @throws IOException
     *             If the file cannot be read.
     */
    public static String encodeFromFile(String path) throws IOException
    {
        return java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(path)));
    }
}
