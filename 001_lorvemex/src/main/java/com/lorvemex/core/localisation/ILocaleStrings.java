package com.lorvemex.core.localisation;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A text held in several languages: one string for each locale.
 */
public interface ILocaleStrings extends IEntity
{
    /**
     * Get the string for the application's default locale.
     *
     * @return The string, or null if no string is held.
     */
    public String getString();

    /**
     * Get the string for a locale. When there is none for the locale itself, the string for its language, then the
     * one for the default locale, then the first one held is given.
     *
     * @param locale
     *            The locale.
     * @return The string, or null if no string is held.
     */
    public String getString(ILocale locale);

    /**
     * Set the string for a locale, replacing the one held for it. A null string removes it.
     *
     * @param string
     *            The string.
     * @param locale
     *            The locale.
     * @throws PropertyValidationException
     *             If the string is longer than the maximum length.
     */
    public void setString(String string, java.util.Locale locale) throws PropertyValidationException;

    /**
     * Whether the strings are as they were created empty: no string has been set.
     *
     * @return true if no string is held.
     */
    public boolean isDefault();
}
