package com.lorvemex.mfc.contactType;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.localisation.ILocaleStrings;

/**
 * Contact status is a status of {@link IContactType} (like 'enabled' or 'disabled')
 * ids for statuses may differ for every {@link IContactType}
 */
public interface IContactStatus extends IEntity 
{

	/**
	 * id from  respective contact types
	 */
	public String getContactStatusId();
	/**
	 * Sets the value returned by getContactStatusId, whatever the parameter is called.
	 */
	public void setContactStatusId(String namespaceId);
	
	/**
	 * user friendly, translated, descriptions of contact status
	 */
	public ILocaleStrings getStatusNames();
	/**
	 * Replaces the whole set of translated names.
	 */
	public void setStatusNames(ILocaleStrings statusName);


}
