package com.lorvemex.core.business.process;

/**
 * The state of a business process instance.
 */
public enum BPInstanceStatus
{
    /** Started and not yet ended. */
    STARTED,
    /** Ended normally. */
    COMPLETED,
    /** Ended in error. */
    ERROR,
    /** Undoing its completed activities. */
    COMPENSATING,
    /** Its completed activities were undone. */
    COMPENSATED,
    /** Its records were purged. */
    PURGED,
    /** Changed by an event that names no known state. */
    UNKNOWN;
}
