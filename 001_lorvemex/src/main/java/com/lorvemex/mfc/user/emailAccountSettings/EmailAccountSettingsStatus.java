/*
 * Lists the states an email account settings record may hold. New EmailAccountSettings instances
 * start as VALID.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EmailAccountSettingsStatus")
@XmlEnum
public enum EmailAccountSettingsStatus
{
VALID,
SUSPENDED,
INVALID
}
