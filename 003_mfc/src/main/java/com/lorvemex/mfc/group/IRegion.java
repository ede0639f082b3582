package com.lorvemex.mfc.group;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.currency.ICurrencyKey;

/**
 * A group with an associated currency, implemented as a special instance
 * of group.
 *
 */

public interface IRegion extends IGroup {

    /**
     * Holds the currency's key, not the currency entity, so callers resolve the currency
     * separately.
     */
    public static final String PROPERTY_CURRENCY_KEY = "currencyKey";

    /**
     * @param currencyKey the currencyKey to set
     */
    public void setCurrencyKey(final ICurrencyKey currencyKey) throws PropertyValidationException;

    /**
     * @return the currencyKey
     */
    public ICurrencyKey getCurrencyKey();

}
