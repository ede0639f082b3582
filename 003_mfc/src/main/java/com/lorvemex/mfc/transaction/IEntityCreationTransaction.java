package com.lorvemex.mfc.transaction;

import com.lorvemex.core.transaction.IEntityTransaction;

/**
 * Entity transaction for entities that are created.
 */
public interface IEntityCreationTransaction extends IEntityTransaction
{

}
