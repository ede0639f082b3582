package com.lorvemex.mfc.device.version;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.LocalDateAdapter;
import com.lorvemex.core.manifest.ApplicationVersion;
import com.lorvemex.core.manifest.IApplicationVersion;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This class represents the software versions that are currently running on a device.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceVersion", namespace = "http://www.lorvemex.com/retail", propOrder = {
        "deviceId", "applicationId", "calendarDate", "softwareVersions", "primaryVersion",
        "lastUpdated"
})
@XmlRootElement(name = "deviceVersion", namespace = "http://www.lorvemex.com/retail")
public class DeviceVersion implements IDeviceVersion, ITimestampedEntity {
    // Kept but never used; the annotation silences the warning.
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(DeviceVersion.class);

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "deviceVersion";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
            ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceVersion";

    // Used by the ValidateString annotations on the ID setters, together with a minimum length of
    // 1, so an empty ID does not meet that constraint.
    public static final int MAX_DEVICE_ID_LENGTH = 50;
    public static final int MAX_APPLICATION_ID_LENGTH = 50;

    // Binds the data type name to IDeviceVersion, not to this class.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDeviceVersion.class.getName());

    // ********************
    // ATTRIBUTES
    // ********************

    @XmlTransient
    private String id = null;

    // Part of key
    private String deviceId;

    // Part of key
    private String applicationId;

    /**
     * A list of the versions of all of the software that is currently running together on the
     * device.
     */
    @XmlElementWrapper(name = "softwareVersions")
    @XmlElement(name = "softwareVersion", type = ApplicationVersion.class)
    private List<IApplicationVersion> softwareVersions = new ArrayList<IApplicationVersion>();

    /**
     * Indicates which one of {@code softwareVersions} is the primary application.
     */
    @XmlElement(type = ApplicationVersion.class)
    private IApplicationVersion primaryVersion = null;

    // Part of ITimestampedEntity and marshalled last, as propOrder requires.
    private Date lastUpdated = null;

    /**
     * The calendar date for this device version
     */
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
    private LocalDate calendarDate = null;

    /**
     * Default constructor
     */
    public DeviceVersion() {

    }

    // ********************
    // METHODS
    // ********************

    /**
     * Returns the device identifier.
     * 
     * @return the device identifier
     */
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the device identifier.
     * 
     * @param deviceId
     *            the device identifier
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_DEVICE_ID_LENGTH, minLength = 1)
    public void setDeviceId(final String deviceId) throws PropertyValidationException {
        // One of the three key parts, together with applicationId and calendarDate.
        this.deviceId = deviceId;
    }

    /**
     * Returns the application identifier.
     * 
     * @return the application identifier
     */
    @Override
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Sets the application identifier.
     * 
     * @param applicationId
     *            the application identifier
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_APPLICATION_ID_LENGTH, minLength = 1)
    public void setApplicationId(final String applicationId) throws PropertyValidationException {
        this.applicationId = applicationId;
    }

    /**
     * Returns a set of versions of all of the software that is currently running together on the
     * device.
     * 
     * @return a set of application versions
     */
    @Override
    public List<IApplicationVersion> getSoftwareVersions() {
        return softwareVersions;
    }

    /**
     * Sets a set of versions of all of the software that is currently running together on the
     * device.
     * 
     * @param softwareVersions
     *            a set of application versions
     */
    @Override
    public void setSoftwareVersions(final List<IApplicationVersion> softwareVersions)
            throws PropertyValidationException {
        // Replaces the list reference. If null is passed, addSoftwareVersion throws
        // NullPointerException and toString prints no versions.
        this.softwareVersions = softwareVersions;
    }

    /**
     * Adds an application version to the software versions list
     */
    @Override
    public void addSoftwareVersion(final IApplicationVersion version) throws PropertyValidationException {
        // No duplicate check; the same version can be added more than once.
        getSoftwareVersions().add(version);
    }

    /**
     * Returns the primary application.
     * 
     * @return the primary application
     */
    @Override
    public IApplicationVersion getPrimaryVersion() {
        return primaryVersion;
    }

    /**
     * Sets the primary application.
     * 
     * @param primaryVersion
     *            the primary application
     */
    @Override
    public void setPrimaryVersion(final IApplicationVersion primaryVersion) {
        // Not checked against softwareVersions, so the primary version need not appear in that
        // list.
        this.primaryVersion = primaryVersion;
    }

    /**
     * Returns the calendar date for this device version
     * 
     * @return calendarDate
     */
    @Override
    public LocalDate getCalendarDate() {
        return calendarDate;
    }

    /**
     * Sets the calendar date for this device version
     * 
     * @param calendarDate
     */
    @Override
    public void setCalendarDate(final LocalDate calendarDate) {
        this.calendarDate = calendarDate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLastUpdated(final Date lastUpdated) throws PropertyValidationException {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Returns the time the entity was last updated
     * 
     * @return lastUpdated
     */
    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    /**
     * Returns the key for this device version.
     */
    @Override
    public IDeviceVersionKey getKey() {
        // A new key is built on each call from the current fields, so any part may be null,
        // calendarDate included.
        return new DeviceVersionKey(deviceId, applicationId, calendarDate);
    }

    /**
     * Sets the important key properties.
     */
    @Override
    public void setKeyProperties(final IDeviceVersionKey key) {
        // Overwrites all three key parts, a null calendarDate included; the key itself must be
        // non-null.
        this.deviceId = key.getDeviceId();
        this.applicationId = key.getApplicationId();
        this.calendarDate = key.getCalendarDate();
    }

    /**
     * Returns the generated ID for the version.
     * 
     * @return the id of the device version
     */
    public String getId() {
        // Transient to JAXB and not part of the key, so it is never marshalled.
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public IApplicationProcessDataType getEntityDataType() {
     
        return ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Example: application POS, device T1 and one version gives "POS (T1): " then "\n- " plus
        // the version text; null IDs print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(getApplicationId());
        sb.append(" (");
        sb.append(getDeviceId());
        sb.append("): ");
        sb.append("\n");
        // The null check lets a cleared list print just the header line.
        if (null != getSoftwareVersions() && !getSoftwareVersions().isEmpty()) {
            for (IApplicationVersion applicationVersion : getSoftwareVersions()) {
                sb.append("- ");
                // A null element in the list would throw NullPointerException here.
                sb.append(applicationVersion.toString());
                sb.append("\n");
            }
        }

        // trim drops the trailing newline, and with no versions also the space after the colon,
        // leaving "POS (T1):".
        return sb.toString().trim();
    }

}
