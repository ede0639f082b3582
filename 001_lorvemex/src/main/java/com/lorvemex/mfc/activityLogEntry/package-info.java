/**
 * Makes the retail namespace the package default for JAXB, qualifies all elements, and binds the
 * retail and core prefixes.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.activityLogEntry;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
