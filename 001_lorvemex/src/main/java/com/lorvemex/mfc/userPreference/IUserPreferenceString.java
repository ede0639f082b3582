/*
 * Extends the preference value contract with a single string value and its accessors.
 */
package com.lorvemex.mfc.userPreference;

public interface IUserPreferenceString extends IUserPreferenceObject {
	
    void setValue(final String value);
    String getValue() ;

}
