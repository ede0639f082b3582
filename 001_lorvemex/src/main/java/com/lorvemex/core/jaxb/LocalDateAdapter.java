/*
 * Converts a LocalDate to and from an XML Schema date with no time part or zone offset. Null maps
 * to null both ways.
 */
package com.lorvemex.core.jaxb;

import com.lorvemex.core.dates.LocalDate;

import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a local date as an XML Schema date, for example 2024-01-31.
 */
public class LocalDateAdapter extends XmlAdapter<XMLGregorianCalendar, LocalDate>
{
    @Override
    public XMLGregorianCalendar marshal(LocalDate date) throws DatatypeConfigurationException
    {
        if (date == null)
        {
            return null;
        }
        // The calendar uses the default time zone, so the year, month and day written are those of
        // the date's instant in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months count from 0, hence the +1: 31 January gives month 0 and is written as
        // 01. FIELD_UNDEFINED leaves the offset out.
        return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        DatatypeConstants.FIELD_UNDEFINED);
    }

    @Override
    public LocalDate unmarshal(XMLGregorianCalendar date)
    {
        // The XML value is turned into a GregorianCalendar, which LocalDate.getInstance turns into
        // the local date.
        return date == null ? null : LocalDate.getInstance(date.toGregorianCalendar());
    }
}
