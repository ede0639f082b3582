package com.lorvemex.core.dates;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar date without a time of day: the start of that day in the default time zone. Its text is
 * {@link #FORMAT}, for example 2024-01-31.
 */
public class LocalDate extends Date
{
    private static final long serialVersionUID = 1L;

    /**
     * The pattern of the text of a local date.
     */
    public static final String FORMAT = "yyyy-MM-dd";

    private LocalDate(long time)
    {
        super(time);
    }

    /**
     * Get today's date.
     *
     * @return Today in the default time zone.
     */
    public static LocalDate getInstance()
    {
        return getInstance(Calendar.getInstance());
    }

    /**
     * Get the date of a calendar.
     *
     * @param calendar
     *            The calendar, whose year, month and day are taken.
     * @return The date.
     */
    public static LocalDate getInstance(Calendar calendar)
    {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return new LocalDate(day.getTimeInMillis());
    }

    @Override
    public String toString()
    {
        return new SimpleDateFormat(FORMAT).format(this);
    }
}
