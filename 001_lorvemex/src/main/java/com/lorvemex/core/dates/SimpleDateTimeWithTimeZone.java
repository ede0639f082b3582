package com.lorvemex.core.dates;

import java.util.Date;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An instant with the id of its time zone, bound to XML as a dateTime and a time zone id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleDateTimeWithTimeZone", namespace = "http://www.lorvemex.com/core", propOrder = { "dateTime",
                                                                                                        "timeZone" })
public class SimpleDateTimeWithTimeZone extends DateTimeWithTimeZone
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date dateTime;
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String timeZone;

    /**
     * Used when read from XML.
     */
    protected SimpleDateTimeWithTimeZone()
    {
    }

    /**
     * @param dateTime
     *            The instant.
     * @param timeZone
     *            The time zone in which it was recorded.
     */
    SimpleDateTimeWithTimeZone(Date dateTime, TimeZone timeZone)
    {
        this.dateTime = new Date(dateTime.getTime());
        this.timeZone = timeZone.getID();
    }

    @Override
    public Date getUniversalDateTime()
    {
        return dateTime == null ? null : new Date(dateTime.getTime());
    }
}
