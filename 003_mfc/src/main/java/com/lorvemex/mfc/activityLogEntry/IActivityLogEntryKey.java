package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Identifies an instance of IActivityLogEntry.
 */
public interface IActivityLogEntryKey extends IEntityKey {
    
    /**
     * The same string as IActivityLogEntry.PROPERTY_ENTRY_ID, so the entry ID serves as both key
     * and entity property.
     */
    public final static String PROPERTY_ENTRY_ID = "entryId";
    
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
}
