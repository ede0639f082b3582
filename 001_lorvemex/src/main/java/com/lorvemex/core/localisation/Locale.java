package com.lorvemex.core.localisation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A locale entity, holding the language, country and variant codes of a Java locale. Two locales are equal when
 * their codes are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Locale", namespace = "http://www.lorvemex.com/core", propOrder = { "language", "country", "variant" })
@XmlRootElement(name = "locale", namespace = "http://www.lorvemex.com/core")
public class Locale implements ILocale
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the locale.
     */
    public static final String ENTITY_NAME = "locale";

    /**
     * The qualified name of the locale entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String language = "";

    private String country = "";

    private String variant = "";

    /**
     * Create the root locale, of no language or country.
     */
    public Locale()
    {
    }

    /**
     * Create the locale of a Java locale.
     *
     * @param locale
     *            The Java locale.
     */
    public Locale(java.util.Locale locale)
    {
        this(locale.getCountry(), locale.getLanguage(), locale.getVariant());
    }

    /**
     * Create a locale from its codes. A null code is taken as empty.
     *
     * @param country
     *            The ISO 3166 country code.
     * @param language
     *            The ISO 639 language code.
     * @param variant
     *            The variant.
     */
    public Locale(String country, String language, String variant)
    {
        this.country = country == null ? "" : country;
        this.language = language == null ? "" : language;
        this.variant = variant == null ? "" : variant;
    }

    @Override
    public java.util.Locale getLocale()
    {
        return new java.util.Locale(language, country, variant);
    }

    /**
     * Get the name of the locale for display, in the application's default locale.
     *
     * @return The description.
     */
    @Override
    public String getDescription()
    {
        return getLocale().getDisplayName(LocaleUtils.getDefaultLocale());
    }

    @Override
    public ILocaleKey getKey()
    {
        return new LocaleKey(getLocale());
    }

    @Override
    public void setKeyProperties(ILocaleKey key)
    {
        java.util.Locale locale = key.getLocale();
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        this.variant = locale.getVariant();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Locale && getLocale().equals(((Locale) other).getLocale());
    }

    @Override
    public int hashCode()
    {
        return getLocale().hashCode();
    }

    @Override
    public String toString()
    {
        return getLocale().toString();
    }
}
