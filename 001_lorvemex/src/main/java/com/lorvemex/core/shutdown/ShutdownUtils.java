package com.lorvemex.core.shutdown;

import com.lorvemex.core.utilities.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/**
 * Tells whether an application's previous run ended in order. Each start writes the application's shutdown-check
 * file, "&lt;application id&gt;.shutdownCheck" in the application data home, and the file is deleted when the Java
 * VM stops in order; a file found at the next start was left by a run that ended unexpectedly (a crash, a kill).
 */
public final class ShutdownUtils
{
    private static final Logger logger = Logger.getLogger(ShutdownUtils.class);

    private static final String SUFFIX = ".shutdownCheck";

    private ShutdownUtils()
    {
    }

    /**
     * Whether the previous run of an application ended in order.
     *
     * @param dataHome
     *            The application data home.
     * @param applicationId
     *            The id of the application.
     * @return false if the run before left its shutdown-check file.
     */
    public static boolean wasPreviousShutdownExpected(String dataHome, String applicationId)
    {
        return !new File(dataHome, applicationId + SUFFIX).exists();
    }

    /**
     * Write the shutdown-check file of the run that starts; it is deleted when the Java VM stops in order.
     *
     * @param dataHome
     *            The application data home.
     * @param applicationId
     *            The id of the application.
     */
    public static void writeShutdownCheckFile(String dataHome, String applicationId)
    {
        File file = new File(dataHome, applicationId + SUFFIX);
        try
        {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), ("Started " + new Date()).getBytes(StandardCharsets.UTF_8));
            file.deleteOnExit();
        }
        catch (IOException e)
        {
            logger.log(1000, "Cannot write the shutdown-check file " + file, e);
        }
    }
}
