package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.WrappedObjectAdapter;
import com.lorvemex.core.transaction.ITransaction;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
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
 * Default implementation of {@link IActivityLogEntry}
 */
// JAXB annotations
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (	name = "ActivityLogEntry", 
			namespace = "http://www.lorvemex.com/retail", 
			propOrder = { "entryId", "entryType", "entryDate", "entryEntityName", "description", "deviceKey", "locationKey", "transaction", "userKey", "activitySetId" } )
@XmlRootElement (name = ActivityLogEntry.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")

public class ActivityLogEntry implements IActivityLogEntry
{
    private static final long serialVersionUID = 1L;

    /** Local entity name */
	public final static String ENTITY_NAME = "activityLogEntry";

    /** Entity QName */
	public final static QName ENTITY_QNAME =  new QName ("http://www.lorvemex.com/retail", ActivityLogEntry.ENTITY_NAME, "retail");


	/** The name of the data type for this object */
	public final static String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ActivityLogEntry";

	/** The data type */
	public final static IApplicationProcessDataType ENTITY_DATA_TYPE 
		= new ApplicationProcessDataType (
				ENTITY_DATA_TYPE_NAME, 
				IActivityLogEntry.class.getName ());

	/** The maximum length of an activity set ID */
	public final static int MAX_ACTIVITY_SET_ID_LENGTH = 40;

	/** The maximum length of the entry id */
	public static final int MAX_ENTRY_ID_LENGTH = 44;
	
	/** The maximum length of the entry entity name */
    public static final int MAX_ENTRY_ENTITY_NAME_LENGTH = 50;

    /** The maximum length of the description */
    public static final int MAX_DESCRIPTION_LENGTH = 40;

    /** The primary key */
    private String entryId = StringUtils.getReverseVMID ();
	
	/** The entry type */
	private ActivityLogEntryType entryType = ActivityLogEntryType.CREATE;
	
    /** The entry date */
    private Date entryDate = DateUtils.getNow ();

    /** The name returned from an Action if the entity that the log entry is for changes */
    private String entryEntityName = null;
    
    /** A description of the activity */
    private String description = null;
    
    /** The ID of the device that was used for the activity */
    @XmlElement(name = "deviceId", type = DeviceKey.class)
    private IDeviceKey deviceKey = null;
    
    /** The ID of the location that was used for the activity */
    @XmlElement(name = "locationId", type = LocationKey.class)
    private ILocationKey locationKey = null;
    
    /** The transaction related to the log entry */
    @XmlJavaTypeAdapter( WrappedObjectAdapter.class )
    private ITransaction transaction = null;
    
    /** The ID of the user that was associated with the log entry */
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey userKey = null;
    
    /**
     * Optional ID that can be used for individual log entries generated as part of a
     * compound activity
     */
    private String activitySetId = null;
    
	/**
	 * For internal use.
	 */
	@XmlTransient
	private String id = null;


	/**
	 * Set the ID of the entry.
	 * @param entryId the new ID.
	 * @throws PropertyValidationException 
	 */
	@Required
	@Key
	@ValidateString (minLength = 1, maxLength = MAX_ENTRY_ID_LENGTH)
	public void setEntryId (String entryId)
        throws PropertyValidationException
	{
		// The body does no checking itself. The presence and length limits, 1 to 44 characters,
		// are expressed only by the annotations.
		this.entryId = entryId;
	}


	/**
	 * Return the ID of the entry.
	 * @return the ID.
	 */
	public String getEntryId ()
	{
		// A null ID reads as an empty string here, but getKey uses the raw field and so can carry
		// null.
		return ( entryId == null ) ? "" : entryId;
	}
	
	
    /**
     * Set the type of the entry.
     * @param entryType the new type.
     * @throws PropertyValidationException 
     */
	@Override
	@Required
	public void setEntryType (ActivityLogEntryType entryType)
        throws PropertyValidationException
	{
		// Setting null is possible here, but getEntryTypeOrdinal then throws NullPointerException.
		this.entryType = entryType;
	}
	
	/**
	 * Return the type of the entry.
	 * @return the type.
	 */
	public ActivityLogEntryType getEntryType ()
	{
		return entryType;
	}
	
	
    /**
     * Set the type ordinal of the entry.
     * Used by persistence.
     * @param entryType the new type.
     * @throws PropertyValidationException if no type has the given ordinal.
     */
	public void setEntryTypeOrdinal (int entryType)
        throws PropertyValidationException
	{
	    // The search maps a stored ordinal back to its constant. An ordinal outside 0 to
	    // values().length - 1, for example -1, matches nothing.
	    ActivityLogEntryType[] types = ActivityLogEntryType.values();
        
	    for (int i = 0; i < types.length; i++)
        {
            if (types[i].ordinal() == entryType)
            {
                // The type is set through setEntryType so that its annotations apply to values
                // coming from persistence too.
                this.setEntryType(types[i]);
                return;
            }
        }
        
        // Reached only when no constant has the given ordinal.
        throw new PropertyValidationException ("EntryTypeOrdinal", entryType, "InvalidType", "INVALID_TYPE");
	}
	
	/**
     * Return the type ordinal of the entry.
     * Used by persistence.
     * @return the type.
     */
    public int getEntryTypeOrdinal ()
    {
        // The type is persisted as its ordinal, so reordering or inserting enum constants changes
        // the meaning of stored entries.
        return getEntryType ().ordinal();
    }
    
    
    /**
     * Set the date & time of the entry.
     * @param entryDate the new date & time.
     * @throws PropertyValidationException 
     */
	@Override
	@Required
	public void setEntryDate (Date entryDate)
	   throws PropertyValidationException
	{
        // The Date is stored as the same object. Changing it afterwards changes this entry.
        this.entryDate = entryDate;
    }


    /**
     * Return the date & time of the entry.
     * @return the date & time.
     */
	@Override
	public Date getEntryDate ()
	{
		// The stored Date is returned directly, not copied.
		return entryDate;
	}
	
	
    /**
     * Set the ID of the device associated with the log entry.
     * @param deviceKey the new ID.
     * @throws PropertyValidationException 
     */
	@Override
	public void setDeviceKey (IDeviceKey deviceKey)
        throws PropertyValidationException
	{
		this.deviceKey = deviceKey;
	}


	/**
	 * Return the ID of the device associated with the log entry.
	 * @return the ID.
	 */
	public IDeviceKey getDeviceKey ()
	{
		return deviceKey;
	}
	
	
    /**
     * Set the name returned from an Action if the entity that the log entry is for
     * has changed.
     * @param entryEntityName the new entity name.
     * @throws PropertyValidationException 
     */
	@Override
    @ValidateString (minLength = 1, maxLength = MAX_ENTRY_ENTITY_NAME_LENGTH)
	public void setEntryEntityName (String entryEntityName)
        throws PropertyValidationException
	{
		// The annotation asks for at least one character, yet a null value is stored as given.
		this.entryEntityName = entryEntityName;
	}


    /**
     * Return the name returned from an Action if the entity that the log entry is for
     * has changed.
     * @return the entity name, if set.
     */
	public String getEntryEntityName ()
	{
		// An unset name reads as an empty string, not null.
		return ( entryEntityName == null ) ? "" : entryEntityName;
	}
	
	
    /**
     * Set the description of the activity.
     * @param description the new description.
     * @throws PropertyValidationException 
     */
	@Override
    @ValidateString (maxLength = MAX_DESCRIPTION_LENGTH)
	public void setDescription (String description)
        throws PropertyValidationException
	{
		// The annotation limits descriptions to 40 characters.
		this.description = description;
	}


	/**
	 * Return the description of the activity.
	 * @return the description.
	 */
	public String getDescription ()
	{
		return ( description == null ) ? "" : description;
	}
	
	
    /**
     * Set the ID of the location associated with the log entry.
     * @param locationKey the new ID.
     * @throws PropertyValidationException 
     */
	@Override
	public void setLocationKey (ILocationKey locationKey)
        throws PropertyValidationException
	{
		this.locationKey = locationKey;
	}


	/**
	 * Return the ID of the location associated with the log entry.
	 * @return the ID.
	 */
	public ILocationKey getLocationKey ()
	{
		return locationKey;
	}
	
	
    /**
     * Set the transaction associated with the log entry.
     * @param transaction the new transaction.
     * @throws PropertyValidationException 
     */
	@Override
	public void setTransaction (ITransaction transaction)
        throws PropertyValidationException
	{
		this.transaction = transaction;
	}


	/**
	 * Return the transaction associated with the log entry.
	 * @return the transaction.
	 */
	@Override
	public ITransaction getTransaction ()
	{
		return transaction;
	}
	
	
    /**
     * Set the user ID associated with the log entry.
     * @param userKey the new ID.
     * @throws PropertyValidationException 
     */
	@Override
	public void setUserKey (IUserKey userKey)
        throws PropertyValidationException
	{
		this.userKey = userKey;
	}


	/**
	 * Return the user ID associated with the log entry.
	 * @return the ID.
	 */
	public IUserKey getUserKey ()
	{
		return userKey;
	}
	
	
	/**
	 * Return the optional activity set ID.
	 * @return the activity set ID, null if unset.
	 */
	public String getActivitySetId()
    {
        // Unlike the other string getters, this one returns null rather than an empty string when
        // unset.
        return activitySetId;
    }


    /**
     * Set the optional activity set ID.
     * @param activitySetId the new activity set ID, null if unset.
     * @throws PropertyValidationException if the ID is not null and is longer than
     *		   MAX_ACTIVITY_SET_ID_LENGTH characters.
     */
	@Override
    @ValidateString (maxLength = MAX_ACTIVITY_SET_ID_LENGTH)
	public void setActivitySetId (String activitySetId)
        throws PropertyValidationException
    {
        this.activitySetId = activitySetId;
    }


	/**
	 * Return the key that uniquely identifies this object.
	 * @return the key.
	 */
	@Override
	public IActivityLogEntryKey getKey()
	{
		// A new key object is built on each call, so changes to the key do not flow back into this
		// entry.
		return new ActivityLogEntryKey( this.entryId );
	}
	
	
	/**
	 * Set the object's key.
	 * @param key the key.
	 */
	@Override
	public void setKeyProperties(IActivityLogEntryKey key)
	{
		// A null key throws NullPointerException. The ID is assigned directly, without going
		// through setEntryId.
		this.entryId = key.getEntryId();
	}


	/**
	 * Return the internal ID.
	 * @return the internal ID.
	 */
	public String getId()
	{
		// The internal ID is XmlTransient and is never written to XML.
		return id;
	}


	/**
	 * Set the internal ID.
	 * @param id the internal ID.
	 */
	public void setId( String id)
	{
		this.id = id;
	}


	/**
	 * Method to return the Entity's QName.
	 * @return the entity's QName.
	 */
	@Override
	public QName getEntityQName ()
	{
		return ENTITY_QNAME;
	}
}
