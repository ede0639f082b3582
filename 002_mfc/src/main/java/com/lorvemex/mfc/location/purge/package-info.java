/**
 * Sets the package-wide JAXB schema so elements default to the retail namespace and are always
 * qualified, binding the retail and core prefixes.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.vendor.example/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.vendor.example/core")}, namespace = "http://www.vendor.example/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.location.purge;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
