package com.lorvemex.core.image;

import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Helps with image files.
 */
public final class ImageHelper
{
    private static final Logger logger = Logger.getLogger(ImageHelper.class);

    private ImageHelper()
    {
    }

    /**
     * Whether a file holds an image: its content is in a format that an image reader of the Java runtime (PNG, JPEG,
     * GIF, BMP, WBMP, TIFF) recognises.
     *
     * @param file
     *            The file.
     * @return true if the file is an image; false if it is not, or cannot be read.
     */
    public static boolean isImage(File file)
    {
        try (ImageInputStream input = ImageIO.createImageInputStream(file))
        {
            return input != null && ImageIO.getImageReaders(input).hasNext();
        }
        catch (IOException e)
        {
            logger.log(900, "Could not read the file " + file, e);
            return false;
        }
    }
}
