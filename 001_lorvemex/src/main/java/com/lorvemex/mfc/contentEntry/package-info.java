/**
 * Sets package-wide JAXB defaults: elements are qualified in the retail namespace, with the
 * "retail" and "core" prefixes declared.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.contentEntry;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
