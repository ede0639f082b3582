package com.lorvemex.mfc.transaction;

import com.lorvemex.core.transaction.ISequencedTransaction;

import java.util.List;

/**
 * Interface for the class representing an Transaction.
 * This may be something like an update of a user or a stock adjustment.  This class is used by the
 * {@link com.lorvemex.core.transaction.ITransactionPerformer ITransactionPerformer} class.
 */
public interface IDeviceTransaction extends ISequencedTransaction 
{
    /**
     * Copies the data from the given transaction into <code>this</code> Transaction.
     * This is done in such a way that, if the transaction can be rolled back, then both these transactions will now
     * rollback the same changes. 
     *
     * @param other Transaction to copy the changes from.
     */ 
    public void copy(IDeviceTransaction other);

    /**
     * Sets if this transaction is the result of recovering from a failure in online updates
     *
     * @param recoveryTransaction this transaction is the result of recovering from a failure in online updates
     */
    public void setIsRecoveryTransaction(boolean recoveryTransaction);

    /**
     * Gets if this transaction is the result of recovering from a failure in online updates
     *
     * @return this transaction is the result of recovering from a failure in online updates
     */
    public boolean getIsRecoveryTransaction();

    /**
     * Set a string to identify a related recovery transaction
     *
     * @param recoveryTrasactionId the related recovery transaction
     */
    public void setTransactionRecoveryId(String recoveryTrasactionId);
    
    /**
     * Gets a string to identify a related recovery transaction
     *
     * @return the related recovery transaction
     */
    public String getTransactionRecoveryId();

    /**
     * Sets a transactions device
     * 
     * @param deviceInformation devices details associated also the transaction
     */
    public void setDeviceInformation(List<IDeviceInformation> deviceInformation);

    /**
     * Gets the devices associated with a transaction
     * 
     * @return the devices associated with a transactions
     */
    public List<IDeviceInformation> getDeviceInformation();
}
