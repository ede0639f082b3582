package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.servers.IServer;

/**
 * Server for account credentials. The FILTER_ names are capitalised and distinct from the entity's
 * property names.
 */
public interface IAccountCredentialsServer extends IServer<IAccountCredentialsKey, IAccountCredentials> {

	/**
	 * Specify an ACCOUNT TYPE to filter AccountCredentials by
	 */
	public final static String FILTER_ACCOUNT_TYPE = "AccountType";
	/**
	 * Specify a LOCATION ID to filter AccountCredentials by
	 */
	public final static String FILTER_LOCATION_ID = "LocationId";
	
}
