/**
 * Sets one default XML namespace with qualified elements for this package, and the retail prefix
 * for it.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "retail", namespaceURI = "http://www.lorvemex.com/retail"), namespace = "http://www.lorvemex.com/retail", elementFormDefault = XmlNsForm.QUALIFIED)
package com.lorvemex.mfc.deviceType;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
