/*
 * Holds one device's status for one calendar date as a mutable entity that is also bound to XML.
 * It maps fields straight to elements, in the order the propOrder list fixes. Its identity is the
 * pair of device ID and calendar date: getKey builds a fresh DeviceStatusKey from them, and
 * setKeyProperties writes them back from a key. Flags are kept as Boolean wrappers, so an unset
 * flag is null and each getter reports it as false. initialiseFromPreviousDay carries a chosen
 * subset of values forward to a new day's status. The identity fields, the day start and end
 * dates, the version information, lastUpdated and id are left for the caller to set.
 */
package com.lorvemex.mfc.device.status;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.LocalDateAdapter;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.device.version.DeviceVersion;
import com.lorvemex.mfc.device.version.IDeviceVersion;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
* Device status entity for persistence and XML data binding
*
* @see IDeviceStatus
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="DeviceStatus",
		namespace="http://www.lorvemex.com/retail",
		propOrder={
				"deviceId", 
				"lastCommunication", 
				"versionInformation", 
				"transactionIssues", 
				"inUse",
				"lastUpdated",
				"lastDayStart",
				"lastDayEnd",
				"calendarDate",
				"missingTransactions",
				"reconciliationWarnings",
				"lastReconciled",
        "lockedByUserKey",
        "lastLockedDateTime",
        "lastUnlockedDateTime"
		}
)
@XmlRootElement(name=DeviceStatus.ENTITY_NAME,
		namespace="http://www.lorvemex.com/retail")
public class DeviceStatus implements IDeviceStatus, ITimestampedEntity
{
    private static final Logger logger = Logger.getLogger(DeviceStatus.class);

    /** Serial version ID  */
	private static final long serialVersionUID = 1L;

	/** Entity name. */
	public static final String ENTITY_NAME = "deviceStatus";

	/** Entity qualified name. */
	public static final QName ENTITY_QNAME = 
			new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	/** Entity data type name. */
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceStatus";

	/** Entity application process data type. */ 
	public static final IApplicationProcessDataType
		ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME, IDeviceStatus.class.getName());
	
	/** The maximum length of a device ID. */
    public static final int MAX_DEVICE_ID_LENGTH = 50;
    
    // Set through the ITimestampedEntity contract; initialiseFromPreviousDay does not copy it, so
    // each day's status keeps its own timestamp.
    private Date lastUpdated = null;

    // The adapter converts the custom LocalDate for XML. This date is the second half of the key,
    // so changing it changes what getKey returns.
    @XmlJavaTypeAdapter(LocalDateAdapter.class)
	private LocalDate calendarDate = null;

	// Stays null until set. getDeviceId hides that as "", but getKey passes the raw field, so the
	// key of an unset status carries null rather than "".
	private String deviceId = null;
    // Flags are wrappers so an unset flag stays null. For example, a freshly built status has
    // inUse null, and getInUse() answers false.
    private Boolean inUse = null;
    private Boolean transactionIssues = null;	
    private Boolean missingTransactions = null;
    private Boolean reconciliationWarnings = null;
    private Date lastReconciled = null;
    private Date lastCommunication = null;

    // JAXB cannot instantiate the interface type, so the concrete DeviceVersion class is named for
    // unmarshalling.
    @XmlElement(type=DeviceVersion.class)
    private IDeviceVersion versionInformation = null;

    // Excluded from XML and from the key; it is reachable only through getId and setId.
    @XmlTransient
    private String id = null;

    // Not copied by initialiseFromPreviousDay, so a new day's status starts with both dates null
    // until they are set.
    private Date lastDayStart = null;
    private Date lastDayEnd = null;
    
	// Written to XML as lockedByUserId, bound to UserKey. propOrder lists it by field name
	// (lockedByUserKey), which is what JAXB expects there.
	@XmlElement(name="lockedByUserId", type=UserKey.class)
    private IUserKey lockedByUserKey = null;
    
    private Date lastLockedDateTime = null;
    private Date lastUnlockedDateTime = null;

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.core.entities.ITimestampedEntity#setLastUpdated(java.util.Date)
	 */
	@Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        // Plain assignment with no checks; the declared PropertyValidationException is never
        // thrown from this body.
        this.lastUpdated = lastUpdated;
    }

    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setDeviceId(java.lang.String)
	 */
	@Override
	@Required
	@Key
	@ValidateString(minLength = 1, maxLength = MAX_DEVICE_ID_LENGTH)
	public void setDeviceId(String deviceId) throws PropertyValidationException
	{
		// The body assigns without checking. The annotations carry the rules: required, part of
		// the key, and 1 to MAX_DEVICE_ID_LENGTH (50) characters long, for whatever reads them.
		this.deviceId = deviceId;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getDeviceId()
	 */
	@Override
	public String getDeviceId()
	{
		// Maps null to "" so callers can compare without a null check; getKey still reads the raw
		// field.
		return (deviceId == null ? "" : deviceId);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setInUse(boolean)
	 */
	@Override
	@Required
	public void setInUse(boolean inUse) throws PropertyValidationException
	{
		// Autoboxing stores a non-null Boolean, so once this has been called, getInUse returns the
		// stored value instead of the false default.
		this.inUse = inUse;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getInUse()
	 */
	@Override
	public boolean getInUse()
	{
		// Reports null as false, so a status read back without this element behaves as not in use.
		return (inUse == null ? false : inUse.booleanValue());
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setTransactionIssues(boolean)
	 */
	@Override
	public void setTransactionIssues(boolean hasTxIssues) throws PropertyValidationException
	{
		this.transactionIssues = hasTxIssues;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getTransactionIssues()
	 */
	@Override
	public boolean getTransactionIssues()
	{
		// Same null-as-false rule as the other flags; initialiseFromPreviousDay relies on these
		// getters and so never copies a null.
		return (transactionIssues == null ? false : transactionIssues.booleanValue());
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastCommunication(java.util.Date)
	 */
	@Override
	public void setLastCommunication(Date lastCommunication) throws PropertyValidationException
	{
		this.lastCommunication = lastCommunication;
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastCommunication()
	 */
	@Override
	public Date getLastCommunication()
	{
		return this.lastCommunication;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setVersionInformation(com.lorvemex.mfc.device.version.IDeviceVersion)
	 */
	public void setVersionInformation(IDeviceVersion deviceVersion) throws PropertyValidationException
    {
	    this.versionInformation = deviceVersion;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getVersionInformation()
	 */
    public IDeviceVersion getVersionInformation()
    {
       return this.versionInformation;
    }
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastDayEnd()
	 */
	@Override
	public Date getLastDayEnd() 
	{
		return lastDayEnd;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastDayStart()
	 */
	@Override
	public Date getLastDayStart() 
	{
		return lastDayStart;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastDayEnd(java.util.Date)
	 */
	@Override
	public void setLastDayEnd(Date lastDayEnd) throws PropertyValidationException 
	{
		this.lastDayEnd = lastDayEnd;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastDayStart(java.util.Date)
	 */
	@Override
	public void setLastDayStart(Date lastDayStart) throws PropertyValidationException 
	{
		this.lastDayStart = lastDayStart;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getCalendarDate()
	 */
	@Override
	public LocalDate getCalendarDate() 
	{
		return calendarDate;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setCalendarDate(com.lorvemex.core.dates.LocalDate)
	 */
	@Override
	public void setCalendarDate(LocalDate date) 
	{
		// Part of the key: after this call getKey yields a key with the new date, so a status
		// moved to another day is looked up under that date.
		this.calendarDate = date;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getMissingTransactions()
	 */
	@Override
	public boolean getMissingTransactions() 
	{
		// A null field reads as false, the same rule the other flag getters use.
		return (missingTransactions != null ? missingTransactions.booleanValue() : false);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setMissingTransactions(boolean)
	 */
	@Override
	public void setMissingTransactions(boolean hasMissingTenders) 
	{
		this.missingTransactions = hasMissingTenders;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getReconciliationWarnings()
	 */
	@Override
	public boolean getReconciliationWarnings() 
	{
		return (reconciliationWarnings != null ? reconciliationWarnings.booleanValue() : false);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setReconciliationWarnings(boolean)
	 */
	@Override
	public void setReconciliationWarnings(boolean reconciliationWarnings) 
	{
		this.reconciliationWarnings = reconciliationWarnings;
	}

    /**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastReconciled()
	 */
	@Override
	public Date getLastReconciled() 
	{
		return lastReconciled;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastReconciled(java.util.Date)
	 */
	@Override
	public void setLastReconciled(Date lastReconciled) 
	{
		this.lastReconciled = lastReconciled;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLockedByUserKey(com.lorvemex.mfc.user.IUserKey)
	 */
	@Override
    public void setLockedByUserKey(IUserKey lockedByUserKey) 
	{
		this.lockedByUserKey = lockedByUserKey;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLockedByUserKey()
	 */
	@Override
	public IUserKey getLockedByUserKey() 
	{
		return lockedByUserKey;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastLockedDateTime()
	 */
	@Override
	public Date getLastLockedDateTime() 
	{
		return lastLockedDateTime;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastLockedDateTime(java.util.Date)
	 */
	@Override
	public void setLastLockedDateTime(Date lastLockedDateTime) 
	{
		this.lastLockedDateTime = lastLockedDateTime;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#getLastUnlockedDateTime()
	 */
	@Override
	public Date getLastUnlockedDateTime() 
	{
		return lastUnlockedDateTime;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#setLastUnlockedDateTime(java.util.Date)
	 */
	@Override
	public void setLastUnlockedDateTime(Date lastUnlockedDateTime) 
	{
		this.lastUnlockedDateTime = lastUnlockedDateTime;
    }

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.device.status.IDeviceStatus#initialiseFromPreviousDay(com.lorvemex.mfc.device.status.IDeviceStatus)
	 */
	@Override
	public void initialiseFromPreviousDay(IDeviceStatus previous) 
	{
		// Values come through the previous status's getters, so null flags there become explicit
		// false here. For example, a previous status that never set inUse gives this.inUse =
		// Boolean.FALSE. The date fields and lockedByUserKey are copied by reference, so both
		// statuses share those objects. previous must not be null.
		this.transactionIssues = previous.getTransactionIssues();
		this.inUse = previous.getInUse();
		this.lastCommunication = previous.getLastCommunication();
		this.lastReconciled = previous.getLastReconciled();
		this.missingTransactions = previous.getMissingTransactions();
		this.reconciliationWarnings = previous.getReconciliationWarnings();
		this.lockedByUserKey = previous.getLockedByUserKey();
		this.lastLockedDateTime = previous.getLastLockedDateTime();
		this.lastUnlockedDateTime = previous.getLastUnlockedDateTime();
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.core.entities.IKeyedEntity#getKey()
	 */
	@Override
	public IDeviceStatusKey getKey()
	{
		// A new key object is built on every call, so changing the key later does not alter this
		// status. The key reflects the fields at the moment of the call.
		return new DeviceStatusKey(deviceId, calendarDate);
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.core.entities.IKeyedEntity#setKeyProperties(com.lorvemex.core.entities.IEntityKey)
	 */
	@Override
	public void setKeyProperties(IDeviceStatusKey key)
	{
	    // Overwrites both identity parts from the key. key must not be null, and a null part in
	    // the key becomes null here.
	    this.deviceId = key.getDeviceId();
        this.calendarDate = key.getCalendarDate();
	}

    public String getId()
    {
        // Not part of the key or the XML; the value set here is returned unchanged.
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

	public IApplicationProcessDataType getEntityDataType() 
	{
		// Returns the shared static descriptor, so every DeviceStatus instance reports the same
		// data type object.
		return ENTITY_DATA_TYPE;
	}
	
	public QName getEntityQName()
	{
		// Matches the QName that DeviceStatusKey.getKeyedEntityQName returns, which links a key
		// back to this entity type.
		return ENTITY_QNAME;
	}
}
