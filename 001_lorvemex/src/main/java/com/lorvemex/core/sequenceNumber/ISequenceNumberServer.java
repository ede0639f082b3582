package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

/**
 * The server of sequence numbers.
 */
public interface ISequenceNumberServer extends IServer<ISequenceNumberKey, ISequenceNumber>
{
    /**
     * Hand out the next number of a sequence: one more than the last, and at least the minimum (a new sequence
     * starts at the minimum). The sequence's row stays locked until the caller's transaction ends, so no number is
     * handed out twice.
     *
     * @param key
     *            The key of the sequence.
     * @param minimum
     *            The lowest number to hand out.
     * @return The sequence, whose next sequence number is the number handed out.
     * @throws DatabaseException
     *             If the sequence cannot be read or stored.
     */
    public ISequenceNumber getNext(ISequenceNumberKey key, long minimum) throws DatabaseException;
}
