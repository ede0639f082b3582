/*
 * Contract for an alert monitor history record keyed by IAlertMonitorHistoryKey;
 * AlertMonitorHistory implements it and AlertMonitorHistoryDBServer stores it.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.alertType.AlertTrigger;

import java.util.Date;

public interface IAlertMonitorHistory extends IKeyedEntity<IAlertMonitorHistoryKey> 
{
	/**
	 * Property names match the field names in AlertMonitorHistory, and
	 * AlertMonitorHistoryKey.getComponents uses the two id names.
	 */
	public static final String PROPERTY_ALERT_TYPE_ID = "alertTypeId";
	public static final String PROPERTY_ALERT_TRIGGER_ID = "alertTriggerId";
	public static final String PROPERTY_ALERT_TRIGGER = "alertTrigger";
	public static final String PROPERTY_LAST_MONITOR_DATE = "lastMonitorDate";
	public static final String PROPERTY_ALERT_MONITOR_HISTORY_ENTRY = "alertMonitorHistoryEntry";
	public static final String PROPERTY_LAST_ALERT_FIRED_DATE = "lastAlertFiredDate";
	
	public void setAlertTypeId(String alertTypeId) throws PropertyValidationException;
	public String getAlertTypeId();
	
	public void setAlertTriggerId(String alertTriggerId) throws PropertyValidationException;
	public String getAlertTriggerId();

	public void setLastMonitorDate(Date lastMonitorDate) throws PropertyValidationException;
	public Date getLastMonitorDate();

	public void setAlertMonitorHistoryEntry(IAlertMonitorHistoryEntry alertMonitorHistoryEntry) throws PropertyValidationException;
	public IAlertMonitorHistoryEntry getAlertMonitorHistoryEntry();
	
	public void setAlertTrigger(AlertTrigger alertTrigger) throws PropertyValidationException;
	public AlertTrigger getAlertTrigger();
	
	/**
	 * Unlike the other setters, this one declares no PropertyValidationException.
	 */
	public Date getLastAlertFiredDate();
	public void setLastAlertFiredDate(Date lastAlertFiredDate);
}
