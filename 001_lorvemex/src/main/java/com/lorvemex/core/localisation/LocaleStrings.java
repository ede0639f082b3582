package com.lorvemex.core.localisation;

import com.lorvemex.core.entities.PropertyValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * A text held in several languages. Each string is written to XML as a "string" element whose "locale" attribute
 * holds the IETF language tag of its locale, e.g. &lt;core:string locale="en-GB"&gt;Colour&lt;/core:string&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocaleStrings", namespace = "http://www.lorvemex.com/core", propOrder = { "strings" })
@XmlRootElement(name = "localeStrings", namespace = "http://www.lorvemex.com/core")
public class LocaleStrings implements ILocaleStrings
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the locale strings.
     */
    public static final String ENTITY_NAME = "localeStrings";

    /**
     * The qualified name of the locale strings entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    // The longest string that may be set; 0 for no limit.
    @XmlTransient
    private int maxLength = 0;

    @XmlElement(name = "string")
    private List<LocaleString> strings = new ArrayList<LocaleString>();

    /**
     * Create empty strings with no limit on their length.
     */
    public LocaleStrings()
    {
    }

    /**
     * Create empty strings with a limit on their length.
     *
     * @param maxLength
     *            The longest string that may be set.
     */
    public LocaleStrings(int maxLength)
    {
        this.maxLength = maxLength;
    }

    /**
     * Create strings holding one string for the application's default locale.
     *
     * @param string
     *            The string.
     */
    public LocaleStrings(String string)
    {
        this(LocaleUtils.getDefaultLocale(), string);
    }

    /**
     * Create strings holding one string for a locale.
     *
     * @param locale
     *            The locale.
     * @param string
     *            The string.
     */
    public LocaleStrings(java.util.Locale locale, String string)
    {
        setString(string, locale);
    }

    @Override
    public String getString()
    {
        return getString(LocaleUtils.getDefaultLocale());
    }

    @Override
    public String getString(ILocale locale)
    {
        return getString(locale.getLocale());
    }

    private String getString(java.util.Locale locale)
    {
        LocaleString found = find(locale.toLanguageTag(), false);
        if (found == null)
        {
            found = find(locale.getLanguage(), true);
        }
        if (found == null)
        {
            found = find(LocaleUtils.getDefaultLocale().toLanguageTag(), false);
        }
        if (found == null && !strings.isEmpty())
        {
            found = strings.get(0);
        }
        return found == null ? null : found.value;
    }

    // Find the string of a language tag, or the first string of a language.
    private LocaleString find(String tag, boolean languageOnly)
    {
        for (LocaleString string : strings)
        {
            String stringTag = languageOnly ? java.util.Locale.forLanguageTag(string.locale).getLanguage() : string.locale;
            if (stringTag.equals(tag))
            {
                return string;
            }
        }
        return null;
    }

    @Override
    public void setString(String string, java.util.Locale locale) throws PropertyValidationException
    {
        if (string != null && maxLength > 0 && string.length() > maxLength)
        {
            throw new PropertyValidationException("string", string, "TooLong", null, "TOO_LONG",
                            new Object[] { maxLength });
        }
        String tag = locale.toLanguageTag();
        for (Iterator<LocaleString> held = strings.iterator(); held.hasNext();)
        {
            if (held.next().locale.equals(tag))
            {
                held.remove();
            }
        }
        if (string != null)
        {
            strings.add(new LocaleString(tag, string));
        }
    }

    @Override
    public boolean isDefault()
    {
        return strings.isEmpty();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    /**
     * The string of one locale.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "LocaleString", namespace = "http://www.lorvemex.com/core")
    private static class LocaleString implements Serializable
    {
        private static final long serialVersionUID = 1L;

        @XmlAttribute(name = "locale")
        private String locale;

        @XmlValue
        private String value;

        // For JAXB.
        @SuppressWarnings("unused")
        private LocaleString()
        {
        }

        private LocaleString(String locale, String value)
        {
            this.locale = locale;
            this.value = value;
        }
    }
}
