package com.lorvemex.core.transaction;

/**
 * A transaction numbered in sequence by its source, on a topic.
 */
public interface ISequencedTransaction extends ITransaction
{
    /**
     * Get the source of the transaction, such as the id of the device that made it.
     *
     * @return The source.
     */
    public String getSource();

    /**
     * Get the application at the source that made the transaction.
     *
     * @return The source application.
     */
    public String getSourceApplication();

    /**
     * Get the topic of the transaction.
     *
     * @return The topic.
     */
    public String getTopic();

    /**
     * Get the number of the transaction in the sequence of its source.
     *
     * @return The sequence number.
     */
    public long getSequenceNumber();
}
