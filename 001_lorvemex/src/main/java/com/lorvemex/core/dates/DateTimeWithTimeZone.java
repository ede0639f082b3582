package com.lorvemex.core.dates;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlTransient;

/**
 * An instant together with the time zone in which it was recorded.
 */
@XmlTransient
public abstract class DateTimeWithTimeZone implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Get the current instant in the default time zone.
     *
     * @return The date and time now.
     */
    public static DateTimeWithTimeZone getInstance()
    {
        return new SimpleDateTimeWithTimeZone(new Date(), TimeZone.getDefault());
    }

    /**
     * Get the instant, independent of any time zone.
     *
     * @return The instant.
     */
    public abstract Date getUniversalDateTime();
}
