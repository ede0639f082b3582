/*
 * Contract for a content entry: keyed by IContentEntryKey and timestamped, with URL, id and status
 * properties whose setters may throw PropertyValidationException. ContentEntryDBServer casts
 * loaded entries to ContentEntry.
 */
package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IContentEntry extends IKeyedEntity<IContentEntryKey>, ITimestampedEntity {
	/**
	 * Matches the name of the contentEntryId XML field and column.
	 */
	String PROPERTY_CONTENT_ENTRY_ID = "contentEntryId";
	
	
	public abstract void setUrl(String url) throws PropertyValidationException ;

	public abstract String getUrl();
	
	public abstract void setContentEntryId(String contentEntryId) throws PropertyValidationException;
	
	public abstract String getContentEntryId();

	public abstract void setStatus(ContentEntryStatus status) throws PropertyValidationException;

	public abstract ContentEntryStatus getStatus();
	
}
