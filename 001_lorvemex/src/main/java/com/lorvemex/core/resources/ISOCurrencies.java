package com.lorvemex.core.resources;

import com.lorvemex.core.localisation.LocaleUtils;

import java.util.Currency;

/**
 * The currencies of ISO 4217, as the Java runtime knows them.
 */
public final class ISOCurrencies
{
    private ISOCurrencies()
    {
    }

    /**
     * Get the symbol of a currency in the application's default locale, such as "$" for USD in the United States.
     *
     * @param currencyId
     *            The ISO 4217 code of the currency.
     * @return The symbol; the code itself when the locale has no symbol for the currency, or the code is not an
     *         ISO 4217 code.
     */
    public static String getSymbol(String currencyId)
    {
        try
        {
            return Currency.getInstance(currencyId).getSymbol(LocaleUtils.getDefaultLocale());
        }
        catch (IllegalArgumentException e)
        {
            return currencyId;
        }
    }
}
