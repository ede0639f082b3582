/*
 * Two-value enum mapped for JAXB under the XML type name Sex, in a fixed namespace.
 */
package com.lorvemex.mfc.name;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Sex", namespace="http://www.lorvemex.com/retail")
@XmlEnum
public enum Sex
{
    MALE, 
    FEMALE
}
