/*
 * Declares a preference value entity carrying one flag, userEditable, with plain boolean
 * accessors.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.IEntity;

public interface IUserPreferenceObject extends IEntity {
	
    void setUserEditable(final boolean userEditable);
    boolean getUserEditable() ;

}
