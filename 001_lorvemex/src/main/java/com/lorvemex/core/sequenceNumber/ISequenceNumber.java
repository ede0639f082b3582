package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A sequence of numbers of a source, source application and topic.
 */
public interface ISequenceNumber extends IKeyedEntity<ISequenceNumberKey>
{
    /**
     * @return The number handed out last.
     */
    public long getNextSequenceNumber();
}
