/*
 * Holds the three-part key of a device version: device ID, application ID and calendar date,
 * mapped to XML attributes with the date written as attribute date through LocalDateStringAdapter.
 * Setters store the value and call markDirty; the three-argument constructor assigns fields
 * directly and marks nothing dirty. getComponents lists the parts as name and string pairs, and
 * the base key's primary ID is the device ID.
 */
package com.lorvemex.mfc.device.version;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.LocalDateStringAdapter;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Field access means JAXB reads and writes the private fields below directly, not through the
 * setters, so unmarshalling neither marks the key dirty nor passes through the setter annotations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceVersionKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "deviceVersionKey", namespace = "http://www.lorvemex.com/retail")
/**
 * A serializable implementation of {@link IDeviceVersionKey}.
 */
public class DeviceVersionKey extends BaseEntityKey implements IDeviceVersionKey
{
	/**
	 * Generated serial version id
	 */
	private static final long serialVersionUID = 1L;

	/** Name of the entity this class represents (will match the XSD) */
	public static final String ENTITY_NAME = "deviceVersionKey";
	/** Fully qualified name of the entity this class represents  */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	/** Name of the entity this class represents in metadata form  */
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.device.DeviceVersionKey";

	/**
	 * Defaults to an empty string, so a key built with the no-argument constructor has non-null
	 * IDs but a null date.
	 */
	@XmlAttribute
	private String deviceId = "";

	@XmlAttribute
	private String applicationId = "";

	@XmlAttribute(name = "date")
	@XmlJavaTypeAdapter(LocalDateStringAdapter.class)
	private LocalDate calendarDate = null;

	public DeviceVersionKey()
	{
		// Empty
	}

	public DeviceVersionKey(String deviceId, String applicationId, LocalDate calendarDate)
	{
		this.deviceId = deviceId;
		this.applicationId = applicationId;
		this.calendarDate = calendarDate;
	}

	/**
	 * Returns the keyed entity's name, DeviceVersion, while getEntityQName below returns this
	 * key's own name.
	 */
	@Override
	public QName getKeyedEntityQName()
	{
		return DeviceVersion.ENTITY_QNAME;
	}

	/**
	 * Declared required with 1 to 50 characters, whereas the application ID below allows 0 to 50,
	 * so an empty application ID is valid.
	 */
	@Override
	@Required
	@Key
	@ValidateString(maxLength = 50, minLength = 1)
	public void setDeviceId(String deviceId) throws PropertyValidationException
	{
		this.deviceId = deviceId;

		markDirty();
	}

	@Override
	public String getDeviceId()
	{
		return deviceId;
	}

	@Override
	@Key
	@ValidateString(maxLength = 50, minLength = 0)
	public void setApplicationId(String applicationId)
	{
		this.applicationId = applicationId;

		markDirty();
	}

	@Override
	public String getApplicationId()
	{
		return applicationId;
	}

	@Override
	@Key
	public void setCalendarDate(LocalDate calendarDate)
	{
		this.calendarDate = calendarDate;

		markDirty();
	}

	@Override
	public LocalDate getCalendarDate()
	{
		return calendarDate;
	}

	@Override
	public String[][] getComponents()
	{
		// A null date becomes an empty string; for example device D1, application A and no date
		// give the pair calendarDate and "".
		return new String[][] { { PROPERTY_DEVICE_ID, this.deviceId },
                                { PROPERTY_APPLICATION_ID, this.applicationId },
                                { PROPERTY_CALENDAR_DATE, this.calendarDate != null ? this.calendarDate.toString() : "" }
                            };
	}

	/**
	 * The primary ID is the device ID, so setting it goes through setDeviceId and marks the key
	 * dirty.
	 */
	@Override
	protected String getPrimaryId()
	{
		return getDeviceId();
	}

	@Override
	protected void setPrimaryId(String primaryId) throws PropertyValidationException
	{
		setDeviceId(primaryId);
	}

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
