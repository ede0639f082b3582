package com.lorvemex.mfc.device.version;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.namespace.QName;

/**
 * Key for Device Version elements
 */
public interface IDeviceVersionKey extends IEntityKey
{
    /**
     * Name of the entity this class represents (will match the XSD)
     */
    public static final String ENTITY_NAME = "deviceVersionKey";

    /**
     * Name of the entity this class represents in fully qualified form
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME);

    /**
     * Property name of the device id.
     */
    public static final String PROPERTY_DEVICE_ID = "deviceId";

    /**
     * Property name of the application id.
     */
    public static final String PROPERTY_APPLICATION_ID = "applicationId";

    /**
     * Property name of the calendar date.
     */
    public static final String PROPERTY_CALENDAR_DATE = "calendarDate";

    /**
     * Sets the device id for this key
     * @param deviceId
     * @throws com.lorvemex.core.entities.PropertyValidationException
     */
    void setDeviceId(String deviceId) throws PropertyValidationException;

    /**
     * Gets the device id
     * @return The id of a device in the retail system.
     */
    String getDeviceId();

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
