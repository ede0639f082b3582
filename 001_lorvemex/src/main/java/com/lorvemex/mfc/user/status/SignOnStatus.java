/*
 * Lists the sign-on states; UserStatus reports UNKNOWN when none is stored.
 */
package com.lorvemex.mfc.user.status;

import javax.xml.bind.annotation.XmlType;

/**
 * SignOnStatus values.
 */
@XmlType(name = "SignOnStatus")
public enum SignOnStatus {
    UNKNOWN, SIGNED_OFF, SIGNED_ON, DISABLED
}
