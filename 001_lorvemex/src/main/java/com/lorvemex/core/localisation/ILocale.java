package com.lorvemex.core.localisation;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A locale: a language, a country and a variant, keyed by a locale key.
 */
public interface ILocale extends IKeyedEntity<ILocaleKey>
{
    /**
     * Get the Java locale of this locale.
     *
     * @return The Java locale.
     */
    public java.util.Locale getLocale();

    /**
     * Get the description of the locale, its name for display.
     *
     * @return The description.
     */
    public String getDescription();
}
