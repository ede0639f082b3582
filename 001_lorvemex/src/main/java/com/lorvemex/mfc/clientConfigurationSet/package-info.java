/**
 * Makes the retail URI this package's default XML namespace, qualifies local elements, and fixes
 * the retail and core prefixes.
 */
@XmlSchema(xmlns = {@XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"),
        @XmlNs(prefix = "core", namespaceURI = "http://www.lorvemex.com/core")}, namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.clientConfigurationSet;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
