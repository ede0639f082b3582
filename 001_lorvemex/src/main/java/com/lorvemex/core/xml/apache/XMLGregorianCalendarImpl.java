/*
 * Adapts a GregorianCalendar to the XMLGregorianCalendar API by building a second calendar through
 * a DatatypeFactory and keeping it as the only state. Each overridden method passes its arguments
 * straight to that calendar and returns its result unchanged, so setters called here change the
 * values that later getters, toXMLFormat and compare report. No method checks ranges or validity
 * itself; those rules are the delegate's.
 */
package com.lorvemex.core.xml.apache;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * An XML Schema calendar made from a Gregorian calendar. Every operation is handed on to the calendar that the
 * platform's {@link DatatypeFactory} makes for it.
 */
public class XMLGregorianCalendarImpl extends XMLGregorianCalendar
{
    /**
     * Holds every field of this calendar; it is set once and never replaced, but its contents
     * change through the setters.
     */
    private final XMLGregorianCalendar delegate;

    /**
     * @param calendar
     *            The calendar whose fields, time zone offset included, the XML calendar takes.
     */
    public XMLGregorianCalendarImpl(GregorianCalendar calendar)
    {
        // A factory is looked up on every construction. The factory converts the calendar's
        // fields, time zone offset included, given in minutes, so a calendar at UTC+2 gives a
        // timezone of 120.
        this(newDatatypeFactory().newXMLGregorianCalendar(calendar));
    }

    /**
     * Lets clone wrap a calendar that already exists, without going back through a
     * GregorianCalendar and the factory.
     */
    private XMLGregorianCalendarImpl(XMLGregorianCalendar delegate)
    {
        this.delegate = delegate;
    }

    private static DatatypeFactory newDatatypeFactory()
    {
        try
        {
            return DatatypeFactory.newInstance();
        }
        catch (DatatypeConfigurationException e)
        {
            // Unchecked, so the public constructor declares no checked exception; callers get an
            // IllegalStateException that keeps the configuration failure as its cause.
            throw new IllegalStateException("No XML datatype factory is available", e);
        }
    }

    @Override
    public void clear()
    {
        delegate.clear();
    }

    @Override
    public void reset()
    {
        delegate.reset();
    }

    @Override
    public void setYear(BigInteger year)
    {
        delegate.setYear(year);
    }

    @Override
    public void setYear(int year)
    {
        delegate.setYear(year);
    }

    @Override
    public void setMonth(int month)
    {
        delegate.setMonth(month);
    }

    @Override
    public void setDay(int day)
    {
        delegate.setDay(day);
    }

    @Override
    public void setTimezone(int offset)
    {
        delegate.setTimezone(offset);
    }

    @Override
    public void setHour(int hour)
    {
        delegate.setHour(hour);
    }

    @Override
    public void setMinute(int minute)
    {
        delegate.setMinute(minute);
    }

    @Override
    public void setSecond(int second)
    {
        delegate.setSecond(second);
    }

    @Override
    public void setMillisecond(int millisecond)
    {
        delegate.setMillisecond(millisecond);
    }

    @Override
    public void setFractionalSecond(BigDecimal fractional)
    {
        delegate.setFractionalSecond(fractional);
    }

    @Override
    public BigInteger getEon()
    {
        return delegate.getEon();
    }

    @Override
    public int getYear()
    {
        return delegate.getYear();
    }

    @Override
    public BigInteger getEonAndYear()
    {
        return delegate.getEonAndYear();
    }

    @Override
    public int getMonth()
    {
        return delegate.getMonth();
    }

    @Override
    public int getDay()
    {
        return delegate.getDay();
    }

    @Override
    public int getTimezone()
    {
        return delegate.getTimezone();
    }

    @Override
    public int getHour()
    {
        return delegate.getHour();
    }

    @Override
    public int getMinute()
    {
        return delegate.getMinute();
    }

    @Override
    public int getSecond()
    {
        return delegate.getSecond();
    }

    @Override
    public BigDecimal getFractionalSecond()
    {
        return delegate.getFractionalSecond();
    }

    @Override
    public int compare(XMLGregorianCalendar xmlGregorianCalendar)
    {
        return delegate.compare(xmlGregorianCalendar);
    }

    @Override
    public XMLGregorianCalendar normalize()
    {
        // Returns the delegate's normalized copy as is, so the result is not an instance of this
        // class and this object keeps its own time zone.
        return delegate.normalize();
    }

    @Override
    public String toXMLFormat()
    {
        return delegate.toXMLFormat();
    }

    @Override
    public QName getXMLSchemaType()
    {
        return delegate.getXMLSchemaType();
    }

    @Override
    public boolean isValid()
    {
        return delegate.isValid();
    }

    @Override
    public void add(Duration duration)
    {
        delegate.add(duration);
    }

    @Override
    public GregorianCalendar toGregorianCalendar()
    {
        return delegate.toGregorianCalendar();
    }

    @Override
    public GregorianCalendar toGregorianCalendar(TimeZone timezone, Locale aLocale, XMLGregorianCalendar defaults)
    {
        return delegate.toGregorianCalendar(timezone, aLocale, defaults);
    }

    @Override
    public TimeZone getTimeZone(int defaultZoneoffset)
    {
        return delegate.getTimeZone(defaultZoneoffset);
    }

    @Override
    public Object clone()
    {
        // The delegate is cloned before wrapping, so setters on the copy leave this object's
        // fields unchanged.
        return new XMLGregorianCalendarImpl((XMLGregorianCalendar) delegate.clone());
    }
}
