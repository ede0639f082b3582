package com.lorvemex.coreUI.format;

/**
 * Formats values for display in a locale and currency.
 */
public interface IDataFormatter
{
    /**
     * @param amount
     *            An amount in the minor unit of the currency (cents, pence), or null.
     * @return The amount with the currency's symbol and decimals, as the locale writes it; empty for
     *         null.
     */
    public String formatCurrencyAmount(Long amount);
}
