package com.lorvemex.core.resources;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The countries of ISO 3166, as the Java runtime knows them.
 */
public final class ISOCountries
{
    private static final Map<String, ISOCountryDetails> COUNTRIES = new LinkedHashMap<String, ISOCountryDetails>();

    static
    {
        for (String code : Locale.getISOCountries())
        {
            COUNTRIES.put(code, new ISOCountryDetails(code));
        }
    }

    private ISOCountries()
    {
    }

    /**
     * Get the details of a country.
     *
     * @param alpha2Code
     *            The ISO 3166 alpha-2 code of the country, in upper case.
     * @return The details.
     * @throws IndexOutOfBoundsException
     *             If no country has the code.
     */
    public static ISOCountryDetails getCountryDetailsForAlpha2(String alpha2Code) throws IndexOutOfBoundsException
    {
        ISOCountryDetails details = COUNTRIES.get(alpha2Code);
        if (details == null)
        {
            throw new IndexOutOfBoundsException("No ISO 3166 country has the alpha-2 code '" + alpha2Code + "'");
        }
        return details;
    }

    /**
     * Get the details of every country, in no particular order.
     *
     * @return An iterator over the details.
     */
    public static Iterator<ISOCountryDetails> getUnsortedCountriesList()
    {
        return Collections.unmodifiableCollection(COUNTRIES.values()).iterator();
    }
}
