package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a sequence number: the source, the source application and the topic it numbers.
 */
public interface ISequenceNumberKey extends IEntityKey
{
    /**
     * @return The source.
     */
    public String getSource();

    /**
     * @return The source application.
     */
    public String getSourceApplication();

    /**
     * @return The topic.
     */
    public String getTopic();
}
