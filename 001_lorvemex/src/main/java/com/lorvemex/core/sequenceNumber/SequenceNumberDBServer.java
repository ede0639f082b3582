/*
 * Hands out sequence numbers by reading, raising and saving a SequenceNumber row within one
 * transaction.
 */
package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.LockType;

/**
 * The database server of sequence numbers.
 */
public class SequenceNumberDBServer extends BaseDBServer<ISequenceNumberKey, ISequenceNumber>
    implements ISequenceNumberServer
{
    @Override
    public ISequenceNumber getNext(final ISequenceNumberKey key, final long minimum) throws DatabaseException
    {
        return inTransaction(session -> {
            SequenceNumber sequence;
            long next = minimum;
            // Example: last number 41 and minimum 10 give 42; last 5 and minimum 10 give 10; no
            // row gives the minimum.
            if (checkExists(key))
            {
                // The update lock holds the row until the transaction ends, so concurrent callers
                // cannot take the same number.
                sequence = (SequenceNumber) load(key, LockType.UPDATE_LOCK);
                next = Math.max(sequence.getNextSequenceNumber() + 1, minimum);
            }
            else
            {
                sequence = new SequenceNumber(key);
            }
            sequence.setNextSequenceNumber(next);
            save(sequence);
            return sequence;
        });
    }
}
