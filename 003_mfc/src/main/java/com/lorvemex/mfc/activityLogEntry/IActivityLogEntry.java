package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.transaction.ITransaction;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

/**
 * The activity log entry object keeps track of activity e.g the changing of
 * a value on an entity.
 */
public interface IActivityLogEntry extends IKeyedEntity<IActivityLogEntryKey> {

	/**
	 * The same string as IActivityLogEntryKey.PROPERTY_ENTRY_ID; keep the two equal.
	 */
	public final static String PROPERTY_ENTRY_ID = "entryId";
	
	/**
	 * Holds an ActivityLogEntryType value. The setter rejects invalid types.
	 */
	public final static String PROPERTY_ENTRY_TYPE = "entryType";
	
	/**
	 * The setter requires a date to be present.
	 */
	public final static String PROPERTY_ENTRY_DATE = "entryDate";
	
	/**
	 * Names the whole device key object, not a path to its ID.
	 */
	public final static String PROPERTY_DEVICE_KEY = "deviceKey";
	
	/**
	 * The name is "entityName", while the accessors are get/setEntryEntityName. Use this constant
	 * rather than deriving the name from the accessor.
	 */
	public final static String PROPERTY_ENTITY_NAME = "entityName";
	
	/**
	 * Names the whole location key object, not a path to its ID.
	 */
	public final static String PROPERTY_LOCATION_KEY = "locationKey";
	
	public final static String PROPERTY_PRE_ACTIVITY_ENTITY_DATA = "preActivityEntityData";
	
	public final static String PROPERTY_POST_ACTIVITY_ENTITY_DATA = "postActivityEntityData";

	/**
	 * Names the whole user key. The server instead filters on a user ID through FILTER_USER_ID.
	 */
	public final static String PROPERTY_USER_KEY = "userKey";
    
    /**
     * Sets a unique identifier for the entry.  
     * 
     * @param entryId
     * @throws PropertyValidationException If the {@link #getEntryId() entry ID}
     * is not valid.
     */
    void setEntryId(String entryId) throws PropertyValidationException;
    
    /**
     * Returns the unique identifier for the entry.
     * 
     * @return entry ID
     */
    String getEntryId();
    
    /**
     * Sets the entry type.  
     * 
     * @param entryType
     * @throws PropertyValidationException The {@link #getEntryType() entry 
     * type} must be a valid value.
     */
    void setEntryType(ActivityLogEntryType entryType) throws PropertyValidationException;
    
    /**
     * Returns the entry type.
     * 
     * @return entry type
     */
    ActivityLogEntryType getEntryType();

	/**
	 * Sets the activity set id.  
	 * 
	 * @param activitySetId
	 * @throws PropertyValidationException If the {@link #getActivitySetId()
	 * activity set ID} is not valid.
	 */
	void setActivitySetId (String activitySetId) throws PropertyValidationException;
    
    /**
     * Returns the activity set id.
     * 
     * @return activity set id
     */
    String getActivitySetId();
    
    /**
     * Sets the entry type ordinal (position).  
     * 
     * @param entryTypeOrdinal
     * @throws PropertyValidationException The {@link #getEntryTypeOrdinal() entry
     * type ordinal} must be a valid value.
     */
    void setEntryTypeOrdinal(int entryTypeOrdinal) throws PropertyValidationException;
    
    /**
     * Returns the entry type ordinal (position).
     * 
     * @return entry type ordinal
     */
    int getEntryTypeOrdinal();
    
    /**
     * Sets the entry date.  
     * 
     * @param entryDate
     * @throws PropertyValidationException The {@link #getEntryDate() entry date}
     * must be present.
     */
    void setEntryDate(Date entryDate) throws PropertyValidationException;
    
    /**
     * Returns the entry date.
     * 
     * @return entry date
     */
    Date getEntryDate();

	/**
	 * Sets the common entity name.
	 * @param entryEntityName The entity name
	 * @throws PropertyValidationException If the entity name is not valid.
	 */
	void setEntryEntityName(String entryEntityName) throws PropertyValidationException;

	/**
	 * Gets the common entity name.
	 * @return The entity name
	 */
	String getEntryEntityName();

	/**
	 * Set the description of the log entry.
	 * @param description The description to set
	 * @throws PropertyValidationException if the description is not valid
	 */
	void setDescription(String description) throws PropertyValidationException;

	/**
	 * Get the description of the log entry.
	 * @return The description or null if not set.
	 */
	String getDescription();

	/**
	 * Sets the device key.
	 *
	 * @param deviceKey the device key to set
	 */
	void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException;

	/**
	 * Returns the device key.
	 */
	IDeviceKey getDeviceKey();

	/**
	 * Sets the location key.
	 *
	 * @param locationKey the location key to set
	 */
	void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

	/**
	 * Returns the location key.
	 */
	ILocationKey getLocationKey();

	/**
	 * Sets the transaction.
	 *
	 * @param transaction the transaction to set
	 */
	void setTransaction(ITransaction transaction) throws PropertyValidationException;

	/**
	 * Returns the transaction.
	 */
	ITransaction getTransaction();

	/**
	 * Sets the user key.
	 *
	 * @param userKey the user key to set
	 */
	void setUserKey(IUserKey userKey) throws PropertyValidationException;

	/**
	 * Returns the user key.
	 */
	IUserKey getUserKey();
}
