package com.lorvemex.core.transaction;

import com.lorvemex.core.entities.PropertyValidationException;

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

    /**
     * Set the source of the transaction.
     *
     * @param source
     *            The source.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setSource(String source) throws PropertyValidationException;

    /**
     * Set the application at the source that made the transaction.
     *
     * @param sourceApplication
     *            The source application.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setSourceApplication(String sourceApplication) throws PropertyValidationException;

    /**
     * Set the topic of the transaction.
     *
     * @param topic
     *            The topic.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setTopic(String topic) throws PropertyValidationException;

    /**
     * Set the number of the transaction in the sequence of its source.
     *
     * @param sequenceNumber
     *            The sequence number.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setSequenceNumber(long sequenceNumber) throws PropertyValidationException;
}
