package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.entities.IEntity;

/**
 *ICountryCallingCode.java
 *
 *ICountryCallingCode objects define a country calling code.
 *ie: Australia - 61, UK - 44, USA - 1.
 */

public interface ICountryCallingCode extends IEntity
{
    /**
     *Sets the callingCode property.
     *
     *@param callingCode code to set, this is the numeric component of country calling code
     *<br><br>
     */
    void setCallingCode(String callingCode);

    /**
     *Gets the current value of the {@link #setCallingCode(String) callingCode} property.
     *
     *@return the calling code
     *<br><br>
     */
    String getCallingCode();
}
