package com.lorvemex.core.transaction;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A transaction: a change made by an application, such as an update of a user or a stock adjustment, named by the
 * application that made it and its transaction id.
 */
public interface ITransaction extends IEntity
{
    /**
     * Get the id of the application that made the transaction.
     *
     * @return The application id.
     */
    public String getApplicationId();

    /**
     * Set the id of the application that made the transaction.
     *
     * @param applicationId
     *            The application id.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setApplicationId(String applicationId) throws PropertyValidationException;

    /**
     * Get the transaction id.
     *
     * @return The transaction id.
     */
    public String getTransactionId();

    /**
     * Set the transaction id.
     *
     * @param transactionId
     *            The transaction id.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setTransactionId(String transactionId) throws PropertyValidationException;
}
