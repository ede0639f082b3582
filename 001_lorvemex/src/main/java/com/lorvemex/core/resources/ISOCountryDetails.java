package com.lorvemex.core.resources;

/**
 * The details of a country of ISO 3166.
 */
public class ISOCountryDetails
{
    private final String alpha2Code;

    /**
     * Create the details of a country.
     *
     * @param alpha2Code
     *            The ISO 3166 alpha-2 code of the country.
     */
    public ISOCountryDetails(String alpha2Code)
    {
        this.alpha2Code = alpha2Code;
    }

    /**
     * Get the ISO 3166 alpha-2 code of the country.
     *
     * @return The two-letter code, in upper case.
     */
    public String getAlpha2Code()
    {
        return alpha2Code;
    }
}
