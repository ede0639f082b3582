package com.lorvemex.core.utilities;

import java.util.logging.Level;

/**
 * The application's logger, over java.util.logging. Levels are the java.util.logging values: 300 (finest, debug),
 * 500 (fine), 600, 700 (config), 800 (info), 900 (warning) and 1000 (severe).
 */
public final class Logger
{
    private static final int DEBUG_LEVEL = 500;

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger)
    {
        this.logger = logger;
    }

    /**
     * Get the logger of a name.
     *
     * @param name
     *            The logger name, usually a class name.
     * @return The logger.
     */
    public static Logger getLogger(String name)
    {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }

    /**
     * Get the logger of a class.
     *
     * @param type
     *            The class.
     * @return The logger.
     */
    public static Logger getLogger(Class<?> type)
    {
        return getLogger(type.getName());
    }

    /**
     * Log a message.
     *
     * @param level
     *            The level, for example 800 for information.
     * @param message
     *            The message.
     */
    public void log(int level, String message)
    {
        logger.log(toLevel(level), message);
    }

    /**
     * Log a message with the throwable that caused it.
     *
     * @param level
     *            The level, for example 1000 for an error.
     * @param message
     *            The message.
     * @param thrown
     *            The throwable.
     */
    public void log(int level, String message, Throwable thrown)
    {
        logger.log(toLevel(level), message, thrown);
    }

    /**
     * Whether debug messages (level 500 and below) are logged.
     *
     * @return true if debug messages are logged.
     */
    public boolean isDebugEnabled()
    {
        return logger.isLoggable(toLevel(DEBUG_LEVEL));
    }

    private static Level toLevel(int level)
    {
        return Level.parse(Integer.toString(level));
    }
}
