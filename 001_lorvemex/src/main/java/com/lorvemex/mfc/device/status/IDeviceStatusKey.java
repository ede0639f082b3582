package com.lorvemex.mfc.device.status;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Key interface for device status entity.<br>
 * <br>
 * The term "key" is used here loosely to describe an entity for use as a lookup value into another
 * types entity. This entity is used as inputs to processes in applications.
 *
 * @see com.lorvemex.core.entities.IEntityKey
 * 
 */
public interface IDeviceStatusKey extends IEntityKey
	{
	/** The identifier of the Device to check. */
	static final String PROPERTY_DEVICE_ID = "deviceId";

	/** The date this status refers to (for the lifetime of the status object). */
	static final String PROPERTY_CALENDAR_DATE = "calendarDate";

	
	/**
	 * Sets (or resets) the identifier of the Device to check.
	 * 
	 * @param 	deviceId	The device ID.
	 * 
	 * @throws 	PropertyValidationException Failed to set the requested data.
	 */
	public void setDeviceId
		(
		String deviceId
		)
		throws PropertyValidationException;
	
	
	/**
	 * Returns the identifier of the Device holding the status.
	 * 
	 * @return	The Device ID.
	 */
	public String getDeviceId();
	

	/**
	 * Assigns the date for which the status is relevant.
	 * 
	 * @param	calendarDate	The date for which the status is relevant
	 */
	 public void setCalendarDate(LocalDate calendarDate) ;


	/**
	 * Returns the date for which the settings are associated.
	 * 
	 * @return	The relevant date.
	 */
	public LocalDate getCalendarDate() ;
	}
