package com.lorvemex.core.utilities;

import java.io.File;

/**
 * Where the application's log file is: the settings "Logging.Directory" (by default the folder "logs" of the
 * application home) and "Logging.Filename" (by default "lorvemex.log") of the core configuration.
 */
public final class LoggingProperties
{
    private static final LoggingProperties INSTANCE = new LoggingProperties();

    private LoggingProperties()
    {
    }

    /**
     * Get the logging properties.
     *
     * @return The shared instance.
     */
    public static LoggingProperties getInstance()
    {
        return INSTANCE;
    }

    /**
     * The folder of the log file.
     *
     * @return The folder's path.
     */
    public String getLogDirectory()
    {
        return PropertyRegistry.getCoreConfigs().getProperty("Logging.Directory",
                        PropertyRegistry.getApplicationHome() + File.separator + "logs");
    }

    /**
     * The name of the current log file.
     *
     * @return The file name.
     */
    public String getFilename()
    {
        return PropertyRegistry.getCoreConfigs().getProperty("Logging.Filename", "lorvemex.log");
    }
}
