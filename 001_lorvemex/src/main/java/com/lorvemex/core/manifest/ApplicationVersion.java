package com.lorvemex.core.manifest;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The version of one application or library, written to XML as its application id and dotted version string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationVersion", namespace = "http://www.lorvemex.com/core", propOrder = { "applicationId",
                                                                                                "version" })
public class ApplicationVersion implements IApplicationVersion
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String applicationId;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String version;

    /**
     * Create an empty version, as JAXB does before reading one.
     */
    public ApplicationVersion()
    {
    }

    /**
     * @param applicationId
     *            The id of the application.
     * @param version
     *            Its version.
     */
    public ApplicationVersion(String applicationId, IVersion version)
    {
        this.applicationId = applicationId;
        this.version = version.getVersionString();
    }

    @Override
    public String getApplicationId()
    {
        return applicationId;
    }

    @Override
    public IVersion getVersion()
    {
        return Version.getInstance(version);
    }

    /**
     * The application id and version, for example "POS 4.35.3".
     *
     * @return The text.
     */
    @Override
    public String toString()
    {
        return applicationId + " " + version;
    }
}
