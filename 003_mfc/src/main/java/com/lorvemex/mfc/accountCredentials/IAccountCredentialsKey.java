package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;

/**
 * Key for account credentials, made up of the credentials ID, a location key and a device key.
 */
public interface IAccountCredentialsKey extends IEntityKey{
	
	public final static String PROPERTY_ACCOUNT_CREDENTIALS_ID = "accountCredentialsId";
	
	/**
	 * Names the whole location key, whereas the entity uses the path "locationKey.locationId".
	 */
	public final static String PROPERTY_LOCATION_KEY = "locationKey";
	
	/**
	 * @param accountCredentialsId The accountCredentialsId to set.
	 */
	void setAccountCredentialsId(String accountCredentialsId) throws PropertyValidationException;
	
	/**
	 * @return Returns the accountCredentialsId.
	 */
	String getAccountCredentialsId();
	
	/**
	 * @param locationKey The locationKey to set.
	 */
	void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;
	
	/**
	 * @return Returns the locationKey.
	 */
	ILocationKey getLocationKey();
	
	public IDeviceKey getDeviceKey();
	
	/**
	 * Unlike the other setters on this key, this one declares no PropertyValidationException.
	 */
	public void setDeviceKey(IDeviceKey deviceKey);
}
