package com.lorvemex.mfc.currency;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A key to retrieve currency objects.
 *<br><br>
 */
public interface ICurrencyKey extends IEntityKey
{
    /**
     * The property name for the currencyId. Used typically when building
     * list criteria.
     *<br><br>
     */
    public static final String PROPERTY_CURRENCY_ID =
        ICurrency.PROPERTY_CURRENCY_ID;
    
    /**
     * Gets the current currencyId.
     *
     *@return The current value.
     *<br><br>
     */
    String getCurrencyId();
    
    /**
     * Sets the currencyId property.
     *
     *@param currencyId The value to save.
     *@exception PropertyValidationException If the given value is invalid.
     *<br><br>
     */
    void setCurrencyId(String currencyId)
        throws PropertyValidationException;
}
