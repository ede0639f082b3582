package com.lorvemex.core.entities;

/**
 * A period of one day of the week between a start and an end time. A null start or end leaves that side open.
 */
public interface ITimePeriod extends IXMLSerializable
{
    /**
     * @return The day of the week, 1 (Sunday) to 7 (Saturday).
     */
    public int getDayOfWeek();

    /**
     * @return The start of the period, or null for the start of the day.
     */
    public TimeOfDay getStartTime();

    /**
     * @return The end of the period, or null for the end of the day.
     */
    public TimeOfDay getEndTime();
}
