package com.lorvemex.core.localisation;

/**
 * Holds the application's default locale. Until one is set, the default locale of the Java runtime is used.
 */
public final class LocaleUtils
{
    private static volatile java.util.Locale defaultLocale = null;

    private LocaleUtils()
    {
    }

    /**
     * Get the application's default locale.
     *
     * @return The locale set last, or the Java runtime's default locale if none has been set.
     */
    public static java.util.Locale getDefaultLocale()
    {
        java.util.Locale locale = defaultLocale;
        return locale != null ? locale : java.util.Locale.getDefault();
    }

    /**
     * Set the application's default locale.
     *
     * @param locale
     *            The locale; null goes back to the Java runtime's default locale.
     */
    public static void setDefaultLocale(java.util.Locale locale)
    {
        defaultLocale = locale;
    }
}
