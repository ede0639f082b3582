package com.lorvemex.mfc.attachment;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Indicates the location of the document attachment.
 * 
 */
@XmlType(name = "DocumentAttachmentLocation", namespace = "http://www.lorvemex.com/retail")
@XmlEnum
public enum DocumentAttachmentLocation
{
    /** Local document attachment. */
    LOCAL,

    /** Remote document attachment. */
    REMOTE;
}
