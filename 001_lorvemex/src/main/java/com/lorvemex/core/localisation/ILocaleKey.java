package com.lorvemex.core.localisation;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a locale: its language, country and variant codes.
 */
public interface ILocaleKey extends IEntityKey
{
    /**
     * Get the language code.
     *
     * @return The ISO 639 language code.
     */
    public String getLanguage();

    /**
     * Get the country code.
     *
     * @return The ISO 3166 country code.
     */
    public String getCountry();

    /**
     * Get the variant code.
     *
     * @return The variant.
     */
    public String getVariant();

    /**
     * Get the Java locale that the key names.
     *
     * @return The Java locale; the root locale for an empty key.
     */
    public java.util.Locale getLocale();
}
