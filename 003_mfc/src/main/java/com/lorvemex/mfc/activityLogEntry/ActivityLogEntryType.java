package com.lorvemex.mfc.activityLogEntry;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Enumerates the activity log entry types.
 */
@XmlType(name = "ActivityLogEntryType")
@XmlEnum
public enum ActivityLogEntryType {
	CREATE, UPDATE, DELETE, OTHER;
}
