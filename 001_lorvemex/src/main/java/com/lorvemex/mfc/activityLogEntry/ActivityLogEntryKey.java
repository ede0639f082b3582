/*
 * Holds the single string id that identifies an activity log entry and exposes it to BaseEntityKey
 * through the component and primary-id hooks. A new key gets a generated reverse VMID unless an id
 * is passed in. setEntryId marks the key dirty; the constructor does not. getKeyedEntityQName
 * names the ActivityLogEntry entity, while getEntityQName names the key itself.
 */
package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

// JAXB annotations
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (
		name = "ActivityLogEntryKey", 
		namespace = "http://www.lorvemex.com/retail" )
@XmlRootElement (name = ActivityLogEntryKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")

/**
 * Class implementing IActivityLogEntryKey
 */
public class ActivityLogEntryKey extends BaseEntityKey implements IActivityLogEntryKey
{
    private static final long serialVersionUID = 1L;

    /** Local entity name */
	public final static String ENTITY_NAME = "activityLogEntryKey";

    /** Entity QName */
	public final static QName ENTITY_QNAME =  new QName (
			"http://www.lorvemex.com/retail",
			ActivityLogEntryKey.ENTITY_NAME,
			"retail" );
	
    /**
     * The ID.
     */
	@XmlTransient
	private String entryId = StringUtils.getReverseVMID();
	
	
	/**
	 * Class constructor.
	 */
	public ActivityLogEntryKey ()
	{	
	}

	
	/**
	 * Class constructor.
	 * @param entryId the ID.
	 */
	public ActivityLogEntryKey ( String entryId)
	{
		// Assigned directly, so neither the setter's validation annotations nor markDirty apply to
		// this path.
		this.entryId = entryId;
	}


	/* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#getKeyedEntityQName()
     */
    @Override
    public QName getKeyedEntityQName ()
    {
        // Returns the entry's QName, not the key's own, telling callers which entity type this key
        // addresses.
        return ActivityLogEntry.ENTITY_QNAME;
 
    }


	/**
	 * Set the ID.
	 * @param entryId the new ID.
	 * @throws PropertyValidationException
	 */
	@Required
	@Key
	@ValidateString (minLength = 1, maxLength = ActivityLogEntry.MAX_ENTRY_ID_LENGTH)
	public void setEntryId (String entryId)
        throws PropertyValidationException
    {
        // The annotations declare this id required, as the key, and 1 to 44 characters long
        // (MAX_ENTRY_ID_LENGTH).
        this.entryId = entryId;
        // Marking dirty after the assignment flags the key as changed.
        markDirty();
    }

    /*
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.activityLogEntry.IActivityLogEntryKey#getEntryId()
	 */
	@Override
	public String getEntryId()
    {
        return this.entryId;
    }
	

	/*
	 * (non-Javadoc)
	 * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
	 */
	public String[][] getComponents ()
	{
	    // A single name/value pair, for example {{"entryId", "abc"}}.
	    String[][] components = { { "entryId", this.entryId } }; 

		return components;
	}


	/* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    protected String getPrimaryId ()
    {
        // The primary id is the entry id, so both hooks read the same field.
        return getEntryId ();
    }


    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    protected void setPrimaryId (String primaryId)
        throws PropertyValidationException
    {
        // Routed through setEntryId, so setting the primary id also marks the key dirty.
        setEntryId (primaryId);
    }


    /**
	 * Method to return the Entity's QName.
	 * @return the entity's QName.
	 */
	public QName getEntityQName ()
	{
		// The key's own QName, distinct from the keyed entity QName above.
		return ENTITY_QNAME;
	}
}
