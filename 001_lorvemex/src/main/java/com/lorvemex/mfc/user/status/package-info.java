/**
 * Sets this package's XML namespace, qualifies elements with it, and binds the retail and core
 * prefixes to their namespaces.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.vendor.example/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.vendor.example/core")}, namespace = "http://www.vendor.example/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.user.status;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
