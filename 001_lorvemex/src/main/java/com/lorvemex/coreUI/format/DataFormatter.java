package com.lorvemex.coreUI.format;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Formats values for a locale and an ISO 4217 currency.
 */
public class DataFormatter implements IDataFormatter
{
    private final Locale locale;

    private final Currency currency;

    private DataFormatter(Locale locale, Currency currency)
    {
        this.locale = locale;
        this.currency = currency;
    }

    /**
     * @return A formatter for the default locale and its currency.
     */
    public static IDataFormatter getInstance()
    {
        Locale locale = Locale.getDefault();
        return new DataFormatter(locale, NumberFormat.getCurrencyInstance(locale).getCurrency());
    }

    /**
     * @param locale
     *            The locale that the values are written for.
     * @param currencyId
     *            The ISO 4217 code of the currency, such as "EUR".
     * @return A formatter for the locale and currency.
     * @throws IllegalArgumentException
     *             If the currency code is unknown.
     */
    public static IDataFormatter getInstance(Locale locale, String currencyId)
    {
        return new DataFormatter(locale, Currency.getInstance(currencyId));
    }

    @Override
    public String formatCurrencyAmount(Long amount)
    {
        if (amount == null)
        {
            return "";
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(currency);
        int digits = Math.max(currency.getDefaultFractionDigits(), 0);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(BigDecimal.valueOf(amount, digits));
    }
}
