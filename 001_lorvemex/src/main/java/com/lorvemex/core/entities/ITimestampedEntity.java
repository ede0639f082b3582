package com.lorvemex.core.entities;

import java.util.Date;

/**
 * An entity that records when it was last updated.
 */
public interface ITimestampedEntity extends IEntity
{
    /**
     * Set the date and time of the last update.
     *
     * @param lastUpdated
     *            The last update.
     */
    public void setLastUpdated(Date lastUpdated);

    /**
     * Get the date and time of the last update.
     *
     * @return The last update, or null if never stored.
     */
    public Date getLastUpdated();
}
