package com.lorvemex.mfc.device.version;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.manifest.IApplicationVersion;

import java.util.List;

/**
 * Device Versions represent the versions of applications on a device.
 */
public interface IDeviceVersion extends IKeyedEntity<IDeviceVersionKey>
{

    /**
     * Property name of the device id.
     */
    public static final String PROPERTY_DEVICE_ID = "deviceId";

    /**
     * Property name of the application id.
     */
    public static final String PROPERTY_APPLICATION_ID = "applicationId";

    /**
     * Property name of the primary version string.
     */
    public static final String PROPERTY_PRIMARY_VERSION = "primaryVersion.version.versionString";

    /**
     * Property name of the calendar date.
     */
    public static final String PROPERTY_CALENDAR_DATE = "calendarDate";

    /**
     * Gets the device id for this device version
     * @return The id of a device in the retail system.
     */
    String getDeviceId();

    /**
     * Sets the device Id
     * @param deviceId
     * @throws com.lorvemex.core.entities.PropertyValidationException
     */
    void setDeviceId(String deviceId) throws PropertyValidationException;

    /**
     * Gets the id for this version
     * @return The id of the application
     */
    String getApplicationId();

    /**
     * Set the application id
     * @param applicationId Identifier for the application
     * @throws com.lorvemex.core.entities.PropertyValidationException
     */
    void setApplicationId(String applicationId) throws PropertyValidationException;

    /**
     * Gets software versions
     * @return A list of software versions on the device
     */
    List<IApplicationVersion> getSoftwareVersions();

    /**
     * Set the list of versions
     * @param softwareVersions The list of versions for software on the device
     * @throws com.lorvemex.core.entities.PropertyValidationException
     */
    void setSoftwareVersions(List<IApplicationVersion> softwareVersions)  throws PropertyValidationException;

    /**
     * Add a software version to the list
     * @param softwareVersion A software version to the current list of versions
     * @throws com.lorvemex.core.entities.PropertyValidationException
     */
    void addSoftwareVersion(IApplicationVersion softwareVersion)
            throws PropertyValidationException;

    /**
     * Get the primary Version
     * @return The primary application version on the device
     */
    IApplicationVersion getPrimaryVersion();

    /**
     * Set the primary version
     * @param primaryVersion The primary application version on the device
     */
    void setPrimaryVersion(IApplicationVersion primaryVersion);

    /**
     * Set calendar date
     * @param calendarDate The calendar date for this version
     */
    void setCalendarDate(LocalDate calendarDate);

    /**
     * Get calendar date
     * @return The calendar date for this version
     */
    LocalDate getCalendarDate();
}
