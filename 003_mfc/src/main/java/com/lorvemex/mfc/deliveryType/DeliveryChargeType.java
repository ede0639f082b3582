/*
 * Four delivery charge kinds, which JAXB maps to an XML enumeration named DeliveryChargeType.
 */
package com.lorvemex.mfc.deliveryType;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeliveryChargeType")
@XmlEnum
public enum DeliveryChargeType {
	
	FIXED,
	BY_TRANSACTION_VALUE,
	BY_VOLUMETRIC_WEIGHT,
	DELIVERY_PRODUCT
}
