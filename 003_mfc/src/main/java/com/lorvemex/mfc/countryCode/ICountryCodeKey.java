package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A key for getting countries.
 */

public interface ICountryCodeKey extends IEntityKey
{
   /**
    * The property name for the countryId. Used typically when building
    * list criteria.
    *<br><br>
    */
    String PROPERTY_COUNTRY_ID = ICountryCode.PROPERTY_COUNTRY_ID;
   
   /**
    * Sets the countryId property.
    *
    * @param countryId
    *            The value to save.
    * @exception PropertyValidationException
    *                If the given value is invalid.
    */
    void setCountryId(String countryId)
        throws PropertyValidationException;

    /**
     * Gets the current countryId.
     *
     * @return The current value.
     */
    String getCountryId();
}
