package com.lorvemex.core.sequenceNumber.status;

import com.lorvemex.core.entities.IEntity;

/**
 * The status of a sequence number, such as the latest number a device has used; reported in a device status
 * event.
 */
public interface ISequenceNumberStatus extends IEntity
{
}
