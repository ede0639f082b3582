package com.lorvemex.mfc.iccReader;

import javax.xml.bind.annotation.XmlType;

/**
 *          The set of service statuses for an ICC
 */
@XmlType(name = "ServiceStatus")
public enum ServiceStatus
{
    /**
     * JAXB writes these by name, so renaming one changes the XML.
     */
    IN_STORAGE,
    IN_TRANSIT,
    DEPLOYED,
    LIVE,
    REPAIR,
    TAMPERED,
    DECOMMISSIONED;
}
