/*
 * Contract for the entry held by a history record: a trigger type string paired with a marker of
 * where that trigger last left off.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IAlertMonitorHistoryEntry
{
	public void setAlertTriggerType(String alertTriggerType) throws PropertyValidationException;
	public String getAlertTriggerType();
	
	public void setAlertTriggerHistoryMarker(IAlertTriggerHistoryMarker alertTriggerHistoryMarker) throws PropertyValidationException;
	public IAlertTriggerHistoryMarker getAlertTriggerHistoryMarker();
}
