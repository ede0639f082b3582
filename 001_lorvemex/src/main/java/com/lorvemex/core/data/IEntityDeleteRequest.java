package com.lorvemex.core.data;

import com.lorvemex.core.entities.IEntityKey;

import java.util.Date;

/**
 * A request, carried in an export file, to delete the entity of a key where the file is imported.
 */
public interface IEntityDeleteRequest
{
    /**
     * Get the key of the entity to delete.
     *
     * @return The key.
     */
    public IEntityKey getEntityKey();

    /**
     * Get the time at which the entity was deleted where the request was made.
     *
     * @return The time, or null if it is not known.
     */
    public Date getTimeOfDelete();

    /**
     * Set the time at which the entity was deleted where the request was made.
     *
     * @param timeOfDelete
     *            The time.
     */
    public void setTimeOfDelete(Date timeOfDelete);
}
