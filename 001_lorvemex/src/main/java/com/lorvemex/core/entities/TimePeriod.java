package com.lorvemex.core.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A period of one day of the week.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimePeriod", namespace = "http://www.lorvemex.com/core", propOrder = { "dayOfWeek", "startTime",
                                                                                        "endTime" })
public class TimePeriod implements ITimePeriod
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private int dayOfWeek;
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private TimeOfDay startTime;
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private TimeOfDay endTime;

    /**
     * Create an empty period.
     */
    public TimePeriod()
    {
    }

    /**
     * @param dayOfWeek
     *            The day of the week, 1 (Sunday) to 7 (Saturday).
     * @param startTime
     *            The start, or null for the start of the day.
     * @param endTime
     *            The end, or null for the end of the day.
     */
    public TimePeriod(int dayOfWeek, TimeOfDay startTime, TimeOfDay endTime)
    {
        this.dayOfWeek = dayOfWeek;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int getDayOfWeek()
    {
        return dayOfWeek;
    }

    @Override
    public TimeOfDay getStartTime()
    {
        return startTime;
    }

    @Override
    public TimeOfDay getEndTime()
    {
        return endTime;
    }
}
