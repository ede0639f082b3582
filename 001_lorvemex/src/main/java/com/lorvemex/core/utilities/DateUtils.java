package com.lorvemex.core.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers, in the default time zone: the current time, day boundaries, arithmetic, comparison of the date and
 * time parts, and fixed formats.
 */
public final class DateUtils
{
    private DateUtils()
    {
    }

    /**
     * The current date and time.
     *
     * @return Now.
     */
    public static Date getNow()
    {
        return new Date();
    }

    /**
     * The date of a number of milliseconds since 1970-01-01T00:00:00Z.
     *
     * @param millis
     *            The milliseconds.
     * @return The date.
     */
    public static Date getDateFromMillis(long millis)
    {
        return new Date(millis);
    }

    /**
     * The earliest date used as "never": 1970-01-01T00:00:00Z.
     *
     * @return The date.
     */
    public static Date beginningOfTime()
    {
        return new Date(0L);
    }

    /**
     * The start of the day of a date: 00:00:00.000.
     *
     * @param date
     *            The date.
     * @return The start of its day.
     */
    public static Date getDayStart(Date date)
    {
        return setTimeOfDay(date, 0, 0, 0, 0);
    }

    /**
     * The end of the day of a date: 23:59:59.999.
     *
     * @param date
     *            The date.
     * @return The end of its day.
     */
    public static Date getDayEnd(Date date)
    {
        return setTimeOfDay(date, 23, 59, 59, 999);
    }

    /**
     * Add minutes to a date.
     *
     * @param date
     *            The date.
     * @param minutes
     *            The minutes, negative to go back.
     * @return The new date.
     */
    public static Date addMinutes(Date date, int minutes)
    {
        return add(date, Calendar.MINUTE, minutes);
    }

    /**
     * Add days to a date, keeping the time of day.
     *
     * @param date
     *            The date.
     * @param days
     *            The days, negative to go back.
     * @return The new date.
     */
    public static Date addDays(Date date, int days)
    {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * The day of the week of a date.
     *
     * @param date
     *            The date.
     * @return 1 (Sunday) to 7 (Saturday).
     */
    public static int getDayOfWeek(Date date)
    {
        return toCalendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Compare the calendar dates of two dates, ignoring the time of day.
     *
     * @param first
     *            The first date.
     * @param second
     *            The second date.
     * @return -1, 0 or 1 as the first day is before, the same as or after the second.
     */
    public static int compareDates(Date first, Date second)
    {
        return Long.signum(getDayStart(first).getTime() - getDayStart(second).getTime());
    }

    /**
     * Compare the times of day of two dates, ignoring their dates.
     *
     * @param first
     *            The first date.
     * @param second
     *            The second date.
     * @return -1, 0 or 1 as the first time of day is before, the same as or after the second.
     */
    public static int compareTimes(Date first, Date second)
    {
        long firstTime = first.getTime() - getDayStart(first).getTime();
        long secondTime = second.getTime() - getDayStart(second).getTime();
        return Long.signum(firstTime - secondTime);
    }

    /**
     * Whether a date lies between two others, both ends included.
     *
     * @param date
     *            The date.
     * @param start
     *            The start.
     * @param end
     *            The end.
     * @return true if start &lt;= date &lt;= end.
     */
    public static boolean isBetween(Date date, Date start, Date end)
    {
        return !date.before(start) && !date.after(end);
    }

    /**
     * Whether a time span has run out.
     *
     * @param startMillis
     *            The start, in milliseconds.
     * @param nowMillis
     *            The current time, in milliseconds.
     * @param timeoutMillis
     *            The length of the span, in milliseconds.
     * @return true if more than timeoutMillis have passed since startMillis.
     */
    public static boolean testTimeout(long startMillis, long nowMillis, long timeoutMillis)
    {
        return nowMillis - startMillis > timeoutMillis;
    }

    /**
     * Read a date in a {@link SimpleDateFormat} pattern.
     *
     * @param text
     *            The text, for example "2024-05-01 10:15:00.000".
     * @param pattern
     *            The pattern, for example "yyyy-MM-dd HH:mm:ss.SSS".
     * @return The date.
     * @throws IllegalArgumentException
     *             If the text does not match the pattern.
     */
    public static Date parseDateForString(String text, String pattern)
    {
        try
        {
            return new SimpleDateFormat(pattern).parse(text);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("'" + text + "' is not a date of the form " + pattern, e);
        }
    }

    /**
     * Format a date as yyyyMMddHHmmss, for example 20240501101500.
     *
     * @param date
     *            The date.
     * @return The text.
     */
    public static String formatYYYYMMDDhhmmss(Date date)
    {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    /**
     * Format a date as yyyyMMddHHmmssSSS, for example 20240501101500123.
     *
     * @param date
     *            The date.
     * @return The text.
     */
    public static String formatYYYYMMDDhhmmssSSS(Date date)
    {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }

    private static Calendar toCalendar(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Date add(Date date, int field, int amount)
    {
        Calendar calendar = toCalendar(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static Date setTimeOfDay(Date date, int hour, int minute, int second, int millisecond)
    {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTime();
    }
}
