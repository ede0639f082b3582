package com.lorvemex.core.business.process;

/**
 * The state of an activity instance of a business process instance.
 */
public enum BPActivityInstanceStatus
{
    /** Started and not yet ended. */
    STARTED,
    /** Ended normally. */
    COMPLETED,
    /** Failed to start. */
    START_ERROR,
    /** Ended in error. */
    END_ERROR,
    /** Being undone. */
    COMPENSATING,
    /** Undone. */
    COMPENSATED,
    /** Its records were purged. */
    PURGED,
    /** Changed by an event that names no known state. */
    UNKNOWN;
}
