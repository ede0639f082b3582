package com.lorvemex.mfc.contactType;

import java.util.List;

/**
 * Contact method is a type of {@link IContactType}, that has an attribute holding
 * information about consumer's preferred contact time.
 */
public  interface IContactMethod extends IContactType
{
	/**
	 * In ContactMethod this is the stored list itself, null until set.
	 */
	public abstract List<IContactTime> getPreferredContactTimes();

	public abstract void setPreferredContactTimes(List<IContactTime> preferredContactTimes);

}
