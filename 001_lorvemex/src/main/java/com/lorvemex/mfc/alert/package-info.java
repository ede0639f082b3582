/**
 * Puts the package's types in the retail namespace with qualified elements, and declares the
 * retail and core prefixes for their XML.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.alert;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
