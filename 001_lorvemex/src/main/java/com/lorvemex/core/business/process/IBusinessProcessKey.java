package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a business process: the id of the process.
 */
public interface IBusinessProcessKey extends IEntityKey
{
}
