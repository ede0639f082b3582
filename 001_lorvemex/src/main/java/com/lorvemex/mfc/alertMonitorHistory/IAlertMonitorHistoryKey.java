/*
 * Contract for the two-part key of an alert monitor history record; its property name constants
 * repeat the values of the matching constants in IAlertMonitorHistory.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IAlertMonitorHistoryKey extends IEntityKey
{
	public static final String PROPERTY_ALERT_TYPE_ID = "alertTypeId";
	public static final String PROPERTY_ALERT_TRIGGER_ID = "alertTriggerId";
	
	public void setAlertTypeId(String alertTypeId) throws PropertyValidationException;
	public String getAlertTypeId();
	
	public void setAlertTriggerId(String alertTriggerId) throws PropertyValidationException;
	public String getAlertTriggerId();

}
