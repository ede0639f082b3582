package com.lorvemex.core.jaxb;

import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a date as the XML Schema dateTime text, with the offset of the default time zone.
 */
public class DateAdapter extends XmlAdapter<String, Date>
{
    @Override
    public String marshal(Date date)
    {
        if (date == null)
        {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return DatatypeConverter.printDateTime(calendar);
    }

    @Override
    public Date unmarshal(String text)
    {
        return text == null ? null : DatatypeConverter.parseDateTime(text.trim()).getTime();
    }
}
