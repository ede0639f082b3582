package com.lorvemex.mfc.contactType;

import java.util.List;

/**
 * <b>A contact type, with a list of contact statuses.</b>
 * <br/>
 * For example, if there is a contact type UK.email, this can have status
 * 'enabled' or could have status 'disabled', which is not forceable at the
 * central/global contact type level.
 */
public interface IStatusedContactType extends IContactType
{
	/**
	 * StatusedContactType keeps this as an ordered list, and XML preserves its order.
	 */
	public abstract List<IContactStatus> getStatuses();

	public abstract void setStatuses(List<IContactStatus> statuses);

}
