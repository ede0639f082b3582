package com.lorvemex.core.utilities;

import java.util.Properties;

/**
 * The core configuration: the settings of the application home's lorvemex.xml, as read by
 * {@link PropertyRegistry#getCoreConfigs()}. Settings changed through {@link #setProperty(String, String)} last
 * while the program runs and are not written back.
 */
public class CoreConfigs
{
    private final Properties properties;

    /**
     * @param properties
     *            The settings.
     */
    CoreConfigs(Properties properties)
    {
        this.properties = properties;
    }

    /**
     * Get a setting.
     *
     * @param key
     *            The setting's name, for example "Mail.Default.SMTP.Server".
     * @return The value, or null if the setting is absent.
     */
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * Get a setting, with a value for when it is absent.
     *
     * @param key
     *            The setting's name.
     * @param defaultValue
     *            The value if the setting is absent.
     * @return The value.
     */
    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Get a true or false setting; only "true", in any case, is true.
     *
     * @param key
     *            The setting's name.
     * @param defaultValue
     *            The value if the setting is absent.
     * @return The value.
     */
    public boolean getBooleanProperty(String key, boolean defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * Change a setting while the program runs.
     *
     * @param key
     *            The setting's name.
     * @param value
     *            The new value.
     */
    public void setProperty(String key, String value)
    {
        properties.setProperty(key, value);
    }

    /**
     * The id of the device that the container (the host that deploys packages) runs on: setting "Container.DeviceID".
     *
     * @return The device id, or null if it is not set.
     */
    public String getContainerDeviceId()
    {
        return getProperty("Container.DeviceID");
    }

    /**
     * The URL of the remote file repository server: setting "FileRepository.ServerURL".
     *
     * @return The URL, or null if it is not set.
     */
    public String getFileRepositoryServerUrl()
    {
        return getProperty("FileRepository.ServerURL");
    }

    /**
     * The lowest sequence number given to a transaction: setting "Transaction.MinimumSequenceNumber", 1 when absent.
     *
     * @return The number.
     */
    public long getMinimumTransactionSequenceNumber()
    {
        return Long.parseLong(getProperty("Transaction.MinimumSequenceNumber", "1").trim());
    }
}
