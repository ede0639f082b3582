/*
 * Writes a LocalDate as its toString text and parses that text back with the LocalDate.FORMAT
 * pattern; null stays null.
 */
package com.lorvemex.core.jaxb;

import com.lorvemex.core.dates.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a local date as the text of {@link LocalDate#toString()}, for example 2024-01-31.
 */
public class LocalDateStringAdapter extends XmlAdapter<String, LocalDate>
{
    @Override
    public String marshal(LocalDate date)
    {
        return date == null ? null : date.toString();
    }

    @Override
    public LocalDate unmarshal(String text) throws ParseException
    {
        if (text == null)
        {
            return null;
        }
        // A new format is made on each call, since one SimpleDateFormat shared across threads is
        // not safe to use.
        SimpleDateFormat format = new SimpleDateFormat(LocalDate.FORMAT);
        // Strict parsing throws a ParseException for an out-of-range field such as month 13,
        // instead of rolling it over into the next year.
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(text.trim()));
        return LocalDate.getInstance(calendar);
    }
}
