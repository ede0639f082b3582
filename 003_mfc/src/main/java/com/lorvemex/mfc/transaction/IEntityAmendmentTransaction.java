package com.lorvemex.mfc.transaction;

import com.lorvemex.core.transaction.ITransaction;

/**
 * Entity transaction for entities that have been amended
 */
public interface IEntityAmendmentTransaction extends ITransaction
{
    /**
     * Gets the old entity
     *
     * @return the old entity
     */
    public String getOldEntityXML();

    /**
     * Sets the old entity
     *
     * @param oldEntityXML the old entity
     */
    public void setOldEntityXML(String oldEntityXML);

    /**
     * Gets the new entity
     *
     * @return the new entity
     */
    public String getNewEntityXML();

    /**
     * Sets the new entity
     *
     * @param newEntityXML the new entity
     */
    public void setNewEntityXML(String newEntityXML);
    
}
