package com.lorvemex.mfc.location;

import javax.xml.bind.annotation.XmlType;

/**
 * Defines what action to take if a failed sign on threshold is reached.
 */
@XmlType(name = "FailedSignOnAction")
public enum FailedSignOnAction {
    /**
     * Lock the users account temporarily and then unlock after a period of time.
     */
    TEMPORARY_LOCK_OUT,
    /**
     * Disable the users account.
     */
    DISABLE_USER
}
