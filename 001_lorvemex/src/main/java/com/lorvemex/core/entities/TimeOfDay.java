package com.lorvemex.core.entities;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A time of day, written in XML as "HH:mm" or "HH:mm:ss".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeOfDay", namespace = "http://www.lorvemex.com/core")
public class TimeOfDay implements Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlValue
    private String time = "00:00";

    /**
     * Create midnight.
     */
    public TimeOfDay()
    {
    }

    /**
     * @param time
     *            The time as "HH:mm" or "HH:mm:ss".
     */
    public TimeOfDay(String time)
    {
        this.time = time;
        secondOfDay();
    }

    /**
     * @return The time as "HH:mm" or "HH:mm:ss".
     */
    public String getTime()
    {
        return time;
    }

    /**
     * Whether this time of day comes before the time of day of a date.
     *
     * @param date
     *            The date whose time of day is compared.
     * @return true if this time is earlier.
     */
    public boolean isBefore(Date date)
    {
        return secondOfDay() < secondOfDay(date);
    }

    /**
     * Whether this time of day comes after the time of day of a date.
     *
     * @param date
     *            The date whose time of day is compared.
     * @return true if this time is later.
     */
    public boolean isAfter(Date date)
    {
        return secondOfDay() > secondOfDay(date);
    }

    private int secondOfDay()
    {
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3)
        {
            throw new IllegalArgumentException("Invalid time of day: " + time);
        }
        int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
        return parts.length == 3 ? seconds + Integer.parseInt(parts[2]) : seconds;
    }

    private static int secondOfDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                        + calendar.get(Calendar.SECOND);
    }

    @Override
    public String toString()
    {
        return time;
    }
}
