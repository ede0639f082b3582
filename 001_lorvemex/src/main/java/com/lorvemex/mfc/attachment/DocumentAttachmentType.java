package com.lorvemex.mfc.attachment;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Indicates the type of a document attachment.
 * 
 */
@XmlType(name = "DocumentAttachmentType", namespace = "http://www.lorvemex.com/retail")
@XmlEnum
public enum DocumentAttachmentType
{
    /** Image document attachment. */
    IMAGE,

    /** File document attachment. */
    FILE;
}
