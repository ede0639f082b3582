package com.lorvemex.mfc.transaction;

import com.lorvemex.core.transaction.IEntityTransaction;

/**
 * This is a generic transaction for handling the submission of an XML list of entities
 *
 *
 */
public interface IEntityRemovalByKeyTransaction extends IEntityTransaction {

    // Empty because the interface methods are defined in the super class
}
