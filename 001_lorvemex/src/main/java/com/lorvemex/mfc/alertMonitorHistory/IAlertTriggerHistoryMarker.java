/*
 * Position marker for an alert trigger, passed as an Object whose concrete type each
 * implementation decides.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IAlertTriggerHistoryMarker
{
	public void setMarker(Object marker) throws PropertyValidationException;
	public Object getMarker();
}
