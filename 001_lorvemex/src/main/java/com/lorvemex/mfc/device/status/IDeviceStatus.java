package com.lorvemex.mfc.device.status;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.version.IDeviceVersion;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

/**
 * Describes the status of a device for a calendar date.  The status is keyed by the device ID and
 * the calendar date.
 *
 * @see com.lorvemex.core.entities.IKeyedEntity	
 */
public interface IDeviceStatus extends IKeyedEntity<IDeviceStatusKey>
{
	/** The identifier of the Device to check. */
	static final String PROPERTY_DEVICE_ID = "deviceId";
        
	/** The status of the Device that is for allocated use. */    
	static final String PROPERTY_IN_USE = "inUse";
	
	/** The date of the last communication from a device. */
	static final String PROPERTY_LAST_COMMUNICATION = "lastCommunication";   
	
	/** The date of the last day end run on the Device. */
	static final String PROPERTY_LAST_DAY_END = "lastDayEnd";

	/** The date of the last day start run on the Device. */
	static final String PROPERTY_LAST_DAY_START = "lastDayStart";   

	/** {@code true} if the Device should be flagged with transaction issues. */
	static final String PROPERTY_TRANSACTION_ISSUES = "transactionIssues";

	/** The date this status refers to (for the lifetime of the status object). */
	static final String PROPERTY_CALENDAR_DATE = "calendarDate";

	/** {@code true} if the device is missing transactions. */
	static final String PROPERTY_MISSING_TRANSACTIONS = "missingTransactions";

	/** {@code true} if the device has failed transactions. */
	static final String PROPERTY_FAILED_TRANSACTIONS = "failedTransactions";

	/** {@code true} if the device has income/outcome discrepancies (i.e. whole is affected). */
	static final String PROPERTY_RECONCILIATION_WARNINGS = "reconciliationWarnings";

    /** ID of user who locked the device */
    static final String PROPERTY_LOCKED_BY_USER_ID = "lockedByUserKey.userId";
    
    /** date user was last logged in locking device */
    static final String PROPERTY_LAST_LOCKED_DATE_TIME = "lastLockedDateTime";
    
    /** date user was last logged out unlocking device */
    static final String PROPERTY_LAST_UNLOCKED_DATE_TIME = "lastUnlockedDateTime";

    /**
     * The data mapper uses this as a prefix to find every locked-by-user property path, including
     * PROPERTY_LOCKED_BY_USER_ID ("lockedByUserKey.userId"). Renaming it changes which inbound
     * values the mapper turns into a user key. It must stay equal to the start of those property
     * paths.
     */
    final static String LOCKED_BY_USER_KEY = "lockedByUserKey";
        
    /**
	 * Assigns the identifier of the Device to update.
	 * 
	 * @param deviceId The unique ID of the device.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setDeviceId
		(
		String deviceId
		)
		throws PropertyValidationException;

	
	/**
	 * Returns the identifier of the Device to be checked.
	 * 
	 * @return	The unique ID of the device.
	 */
	public String getDeviceId();

	
	/**
	 * Assigns the in use state of the Device.
	 * 
	 * @param inUse Indicates that the device is "is use".
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setInUse
		(
		boolean inUse
		)
		throws PropertyValidationException;


	/**
	 * Returns {@code true} if the Device is in use.
	 * 
	 * @return ({{inUse})
	 */
	public boolean getInUse();


	/**
	 * Assigns the transaction issues flag of the Device.
	 * 
	 * @param txIssues Indicates that the device has transaction issues.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setTransactionIssues
		(
		boolean txIssues
		)
		throws PropertyValidationException;


	/**
	 * Returns {@code true} if the Device has transaction issues.
	 * 
	 * @return ({{transactionIssues})
	 */
	public boolean getTransactionIssues();


	/**
	 * Assigns the date of last communication of the Device.
	 * 
	 * @param lastCommunication The date of the last received alert.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setLastCommunication(Date lastCommunication) throws PropertyValidationException;


	/**
	 * Returns the date of last communication with the Device.
	 * 
	 * @return ({{lastCommunication})
	 */
	public Date getLastCommunication();


	/**
	 * Assigns the date of the last day start for the related Device.
	 * 
	 * @param lastDayStart The date of the last day start.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setLastDayStart(Date lastDayStart) throws PropertyValidationException;


	/**
	 * Returns the date of the last day start for the related Device.
	 * 
	 * @return ({{lastDayStart})
	 */
	public Date getLastDayStart();


	/**
	 * Assigns the date of the last day end for the related Device.
	 * 
	 * @param lastDayEnd The date of the last day end.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setLastDayEnd(Date lastDayEnd) throws PropertyValidationException;

	
	/**
	 * Returns the date of the last day end for the related Device.
	 * 
	 * @return ({{lastDayEnd})
	 */
	public Date getLastDayEnd();


	/**
	 * Assigns the version information of the Device.
	 * 
	 * @param deviceVersion The version information for the device.
	 * 
	 * @throws PropertyValidationException Problem with supplied value.
	 */
	public void setVersionInformation(IDeviceVersion deviceVersion) throws PropertyValidationException;


	/**
	 * Returns the device version information relating to this status.
	 * 
	 * @return 	The relevant device version information.
	 */
	public IDeviceVersion getVersionInformation();

	/**
	 * Returns the date of the last reconciliation for the related Device.
	 * 
	 * @return ({{lastReconciled})
	 */
	public Date getLastReconciled() ;


	/**
	 * Assigns the date of last reconciliation for the related Device.
	 * 
	 * @param date the date of the last reconciliation
	 */
	public void setLastReconciled(Date date) ;


	/**
	 * Assigns the reconciliation warning status for the Device.
	 * 
	 * @param reconsWarnings {@code true} if the Device has reconciliation warnings.
	 * 
	 */
	public void setReconciliationWarnings(boolean reconsWarnings) ;


	/**
	 * Returns {@code true} if the Device has reconciliation warnings.
	 * 
	 * @return ({{reconciliationWarnings})
	 */
	public boolean getReconciliationWarnings() ;


	/**
	 * Assigns the missing transactions status for the Device.
	 * 
	 * @param hasMissingTenders {@code true} if the Device has missing transactions.
	 * 
	 */
	public void setMissingTransactions(boolean hasMissingTenders) ;


	/**
	 * Returns {@code true} if the Device has missing transactions.
	 * 
	 * @return ({{missingTransactions})
	 */
	public boolean getMissingTransactions() ;


	/**
	 * Assigns the date for which the status is relevant.
	 * 
	 * @param calendarDate The date for which the status is relevant
	 */
	public void setCalendarDate(LocalDate calendarDate) ;


	/**
	 * Returns the date as set for this entity.
	 * 
	 * @return	The date set in the Status object.
	 */
	public LocalDate getCalendarDate() ;
	
	/**
	 * Copies the carried-over status values from the status of the previous day.
	 * 
	 * @param previous Status of the device for the previous day
	 */
	public void initialiseFromPreviousDay(IDeviceStatus previous);

  /**
   * Assigns the key of the user who locked the device. The value is carried over to the next day
   * by initialiseFromPreviousDay. Unlike the setters declared above, this one declares no
   * PropertyValidationException.
   */
  public void setLockedByUserKey(IUserKey lockedByUserKey);

  /**
   * Returns the key of the user who locked the device, as set directly or by the data mapper from
   * the first non-empty inbound user ID.
   */
  public IUserKey getLockedByUserKey();

  /**
   * Assigns the time the device was last locked. This is copied to the next day's status along
   * with the locking user.
   */
  public void setLastLockedDateTime(Date lastLockedDateTime);

  /**
   * Returns the time the device was last locked.
   */
  public Date getLastLockedDateTime();

  /**
   * Assigns the time the device was last unlocked. This is also carried over to the next day's
   * status.
   */
  public void setLastUnlockedDateTime(Date lastUnlockedDateTime);

  /**
   * Returns the time the device was last unlocked.
   */
  public Date getLastUnlockedDateTime();
}
