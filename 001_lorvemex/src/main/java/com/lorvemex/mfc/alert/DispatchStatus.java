package com.lorvemex.mfc.alert;

/**
 * Describes the status of the alert when it is sent
 * 
 * 
 */
public enum DispatchStatus
{
    /**
     * Alert is new
     */
    NEW,
    /**
     * Alert was sent
     */
    SENT,
    /**
     * Alert failed to be sent
     */
    SEND_FAILED

}
