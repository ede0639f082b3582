package com.lorvemex.core.localisation;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a locale: its language, country and variant codes. A key created with no locale is empty and stands
 * for no locale.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocaleKey", namespace = "http://www.lorvemex.com/core", propOrder = { "language", "country",
    "variant" })
@XmlRootElement(name = "localeKey", namespace = "http://www.lorvemex.com/core")
public class LocaleKey extends BaseEntityComplexKey implements ILocaleKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the key.
     */
    public static final String ENTITY_NAME = "localeKey";

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    private String language = null;

    private String country = null;

    private String variant = null;

    /**
     * Create an empty key.
     */
    public LocaleKey()
    {
    }

    /**
     * Create the key of a Java locale.
     *
     * @param locale
     *            The Java locale.
     */
    public LocaleKey(java.util.Locale locale)
    {
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        this.variant = locale.getVariant();
    }

    @Override
    public String getLanguage()
    {
        return language;
    }

    @Override
    public String getCountry()
    {
        return country;
    }

    @Override
    public String getVariant()
    {
        return variant;
    }

    @Override
    public java.util.Locale getLocale()
    {
        return new java.util.Locale(language == null ? "" : language, country == null ? "" : country,
                        variant == null ? "" : variant);
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "language", language }, { "country", country }, { "variant", variant } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return Locale.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
