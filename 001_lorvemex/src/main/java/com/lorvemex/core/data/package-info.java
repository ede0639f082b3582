/**
 * Requests carried in export files: every JAXB type in this package is in the core namespace with qualified
 * elements, using fixed prefixes retail and core.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/core", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.core.data;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
