package com.lorvemex.core.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

/**
 * Reads the application's settings. The application home is the folder named by the system property
 * "lorvemex.home", else by the environment variable "LORVEMEX_HOME"; its file lorvemex.xml holds the core
 * configuration as java.util.Properties XML (&lt;entry key="..."&gt;value&lt;/entry&gt;). The file is read when the
 * settings are first asked for, and again when the home changes.
 */
public final class PropertyRegistry
{
    /** The system property that names the application home. */
    private static final String HOME_PROPERTY = "lorvemex.home";

    /** The environment variable that names the application home when the system property is not set. */
    private static final String HOME_VARIABLE = "LORVEMEX_HOME";

    /** The file of the core configuration in the application home. */
    private static final String CONFIG_FILE = "lorvemex.xml";

    private static final Logger logger = Logger.getLogger(PropertyRegistry.class);

    private static CoreConfigs coreConfigs;
    private static String coreConfigsHome;

    private PropertyRegistry()
    {
    }

    /**
     * The application home.
     *
     * @return The folder's path, or null if neither the system property nor the environment variable names it.
     */
    public static String getApplicationHome()
    {
        String home = System.getProperty(HOME_PROPERTY);
        return StringUtils.isEmpty(home) ? System.getenv(HOME_VARIABLE) : home;
    }

    /**
     * The core configuration of the application home. Without a home or lorvemex.xml it holds no settings.
     *
     * @return The configuration.
     * @throws IllegalStateException
     *             If lorvemex.xml cannot be read.
     */
    public static synchronized CoreConfigs getCoreConfigs()
    {
        String home = getApplicationHome();
        if (coreConfigs == null || !Objects.equals(home, coreConfigsHome))
        {
            Properties properties = new Properties();
            File file = home == null ? null : new File(home, CONFIG_FILE);
            if (file != null && file.isFile())
            {
                try (InputStream in = new FileInputStream(file))
                {
                    properties.loadFromXML(in);
                }
                catch (IOException e)
                {
                    throw new IllegalStateException("Cannot read the configuration " + file, e);
                }
            }
            else
            {
                logger.log(900, "No configuration found: " + (home == null ? "neither the system property "
                                + HOME_PROPERTY + " nor " + HOME_VARIABLE + " is set" : file + " does not exist"));
            }
            coreConfigs = new CoreConfigs(properties);
            coreConfigsHome = home;
        }
        return coreConfigs;
    }

    /**
     * The id of the device that this service runs as: setting "Service.DeviceID".
     *
     * @return The device id, or null if it is not set.
     */
    public static String getServiceDeviceId()
    {
        return getCoreConfigs().getProperty("Service.DeviceID");
    }

    /**
     * The type of the device that this service runs as: setting "Service.DeviceType".
     *
     * @return The device type, or "" if it is not set.
     */
    public static String getServiceDeviceType()
    {
        return getCoreConfigs().getProperty("Service.DeviceType", "");
    }

    /**
     * The folder of the application's data: setting "Common.ApplicationDataHome", by default the folder "data" of
     * the application home.
     *
     * @return The folder's path.
     */
    public static String getApplicationDataHome()
    {
        return getCoreConfigs().getProperty("Common.ApplicationDataHome",
                        getApplicationHome() + File.separator + "data");
    }

    /**
     * The folder of the data that the application's parts share; the same folder as
     * {@link #getApplicationDataHome()}, ending in a separator, so that a path within it can be appended.
     *
     * @return The folder's path.
     */
    public static String getApplicationCommonDataHome()
    {
        String home = getApplicationDataHome();
        return home.endsWith(File.separator) ? home : home + File.separator;
    }

    /**
     * Whether the application runs in development mode: setting "Development.Mode", false when absent.
     *
     * @return true in development mode.
     */
    public static boolean getDevelopmentMode()
    {
        return getCoreConfigs().getBooleanProperty("Development.Mode", false);
    }

    /**
     * Whether entities also write the XML elements that older versions read: setting
     * "XML.SerializeBackwardCompatible", false when absent.
     *
     * @return true to write backward compatible XML.
     */
    public static boolean getSerializeBackwardCompatibleXML()
    {
        return getCoreConfigs().getBooleanProperty("XML.SerializeBackwardCompatible", false);
    }
}
