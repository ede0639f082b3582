package com.lorvemex.mfc.contactType;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.localisation.ILocaleStrings;

/**
 * Some contact types might have an attribute holding information about consumer's preferred 
 * contact time (like Day or Night).<br/><br/>
 * Ids for contact times may differ for every contact type.
 */
public interface IContactTime extends IEntity
{

	/**
	 * id from  respective contact types
	 */
	public abstract String getContactTimeId();
	/**
	 * Sets the value returned by getContactTimeId, whatever the parameter is called.
	 */
	public abstract void setContactTimeId(String namespaceId);
	
	/**
	 * user friendly, translated, descriptions of contact times
	 */
	public abstract ILocaleStrings getTimeNames();
	/**
	 * Replaces the whole set of translated names.
	 */
	public abstract void setTimeNames(ILocaleStrings timeName);


}
