/**
 * Binds this package's JAXB elements to the retail namespace under prefix "retail", declares
 * prefix "core" for the core namespace, and qualifies every element.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.alertType;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
