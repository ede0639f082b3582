/*
 * Key contract for content entries: a single contentEntryId whose setter may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IContentEntryKey extends IEntityKey {
	String PROPERTY_CONTENT_ENTRY_ID = "contentEntryId";

	public abstract void setContentEntryId(String contentEntryId) throws PropertyValidationException;
	public abstract String getContentEntryId();

}
