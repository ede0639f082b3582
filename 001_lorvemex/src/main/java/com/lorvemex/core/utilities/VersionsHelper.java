package com.lorvemex.core.utilities;

import com.lorvemex.core.Version;
import com.lorvemex.core.manifest.ApplicationVersion;
import com.lorvemex.core.manifest.IApplicationVersion;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The identity of the running application and the versions of the software that runs with it. The application and
 * device ids are set when the application is deployed; the versions are read from the manifests
 * (META-INF/MANIFEST.MF) on the class path that name an Implementation-Title and a dotted Implementation-Version.
 */
public final class VersionsHelper
{
    private static final Logger logger = Logger.getLogger(VersionsHelper.class);

    private static volatile String applicationId;
    private static volatile String deviceId;

    private VersionsHelper()
    {
    }

    /**
     * Get the id of the running application.
     *
     * @return The application id, or null if none was set.
     */
    public static String getApplicationId()
    {
        return applicationId;
    }

    /**
     * Set the id of the running application.
     *
     * @param applicationId
     *            The application id.
     */
    public static void setApplicationId(String applicationId)
    {
        VersionsHelper.applicationId = applicationId;
    }

    /**
     * Get the id of the device that the application runs on.
     *
     * @return The device id that was set, else the service device id of the configuration.
     */
    public static String getDeviceId()
    {
        return deviceId == null ? PropertyRegistry.getServiceDeviceId() : deviceId;
    }

    /**
     * Set the id of the device that the application runs on.
     *
     * @param deviceId
     *            The device id.
     */
    public static void setDeviceId(String deviceId)
    {
        VersionsHelper.deviceId = deviceId;
    }

    /**
     * The versions of all software on the class path, one for each manifest that names an Implementation-Title and a
     * dotted Implementation-Version.
     *
     * @return A new list of the versions.
     */
    public static List<IApplicationVersion> getVersions()
    {
        List<IApplicationVersion> versions = new ArrayList<IApplicationVersion>();
        try
        {
            Enumeration<URL> manifests = VersionsHelper.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements())
            {
                URL url = manifests.nextElement();
                try (InputStream in = url.openStream())
                {
                    Attributes attributes = new Manifest(in).getMainAttributes();
                    String title = attributes.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
                    String version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                    if (StringUtils.notEmpty(title) && StringUtils.notEmpty(version))
                    {
                        versions.add(new ApplicationVersion(title, Version.getInstance(version)));
                    }
                }
                catch (IOException | IllegalArgumentException e)
                {
                    logger.log(300, "Skipped the manifest " + url + ": " + e.getMessage());
                }
            }
        }
        catch (IOException e)
        {
            logger.log(900, "Failed to read the manifests of the class path", e);
        }
        return versions;
    }

    /**
     * The version of one application among {@link #getVersions()}.
     *
     * @param applicationId
     *            The application id.
     * @return Its version, or null if no manifest names it.
     */
    public static IApplicationVersion getPrimaryVersion(String applicationId)
    {
        for (IApplicationVersion version : getVersions())
        {
            if (version.getApplicationId().equals(applicationId))
            {
                return version;
            }
        }
        return null;
    }

    /**
     * The version of the running application.
     *
     * @return Its dotted version, or null if no manifest names the application.
     */
    public static String getPrimaryVersionString()
    {
        IApplicationVersion version = getPrimaryVersion(getApplicationId());
        return version == null ? null : version.getVersion().getVersionString();
    }
}
