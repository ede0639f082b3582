/*
 * Lifecycle state of a content entry; purge removes only INACTIVE entries.
 */
package com.lorvemex.mfc.contentEntry;

public enum ContentEntryStatus {
	ACTIVE,INACTIVE;
}
