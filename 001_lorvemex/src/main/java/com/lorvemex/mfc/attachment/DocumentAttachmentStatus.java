package com.lorvemex.mfc.attachment;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Indicates the status of a document attachment.
 * 
 */
@XmlType(name = "DocumentAttachmentStatus", namespace = "http://www.lorvemex.com/retail")
@XmlEnum
public enum DocumentAttachmentStatus
{
    /** Active document attachment. */
    ACTIVE,

    /** Inactive document attachment. */
    INACTIVE;
}
