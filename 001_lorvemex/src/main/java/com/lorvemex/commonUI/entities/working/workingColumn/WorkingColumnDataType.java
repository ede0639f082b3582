package com.lorvemex.commonUI.entities.working.workingColumn;

/**
 * The kind of value that a working column holds.
 */
public enum WorkingColumnDataType
{
    /** Text. */
    STRING,
    /** An Integer. */
    INTEGER,
    /** A Long. */
    LONG,
    /** A Float. */
    FLOAT,
    /** A Double. */
    DOUBLE,
    /** A Boolean. */
    BOOLEAN,
    /** The time of day of a Date. */
    TIME_ONLY,
    /** The day of a Date, at midnight. */
    DATE_ONLY,
    /** The first moment of the day of a Date. */
    START_DATE,
    /** The last moment of the day of a Date. */
    END_DATE
}
